package quavadex.ProgramFiles;

import static quavadex.ProgramFiles.Y_SystemInfo.v_ActiveTestBtn;

/** The TEST section's screen, over the table testlist. */
public class S1_Test extends B1_SectionScreen {

    public S1_Test() {
        super("testlist");
    }

    @Override
    String activeBtn() {
        return v_ActiveTestBtn;
    }

    @Override
    void setActiveBtn(String btn) {
        v_ActiveTestBtn = btn;
    }
}
