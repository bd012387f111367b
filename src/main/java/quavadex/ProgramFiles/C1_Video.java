package quavadex.ProgramFiles;

import static quavadex.ProgramFiles.Y_SystemInfo.v_ActiveVideoBtn;

/** The VIDEO section's screen, over the table videolist. */
public class C1_Video extends B1_SectionScreen {

    public C1_Video() {
        super("videolist");
    }

    @Override
    String activeBtn() {
        return v_ActiveVideoBtn;
    }

    @Override
    void setActiveBtn(String btn) {
        v_ActiveVideoBtn = btn;
    }
}
