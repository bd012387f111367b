package quavadex.ProgramFiles;

import static quavadex.ProgramFiles.Y_SystemInfo.v_ActiveLinkBtn;

/** The LINK section's screen, over the table linklist. */
public class R1_Link extends B1_SectionScreen {

    public R1_Link() {
        super("linklist");
    }

    @Override
    String activeBtn() {
        return v_ActiveLinkBtn;
    }

    @Override
    void setActiveBtn(String btn) {
        v_ActiveLinkBtn = btn;
    }
}
