package quavadex.ProgramFiles;

import static quavadex.ProgramFiles.Y_SystemInfo.v_ActiveENoteBtn;

/** The ENOT section's screen, over the table enotelist. */
public class G1_ENote extends B1_SectionScreen {

    public G1_ENote() {
        super("enotelist");
    }

    @Override
    String activeBtn() {
        return v_ActiveENoteBtn;
    }

    @Override
    void setActiveBtn(String btn) {
        v_ActiveENoteBtn = btn;
    }
}
