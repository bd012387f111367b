package quavadex.ProgramFiles;

import static quavadex.ProgramFiles.Y_SystemInfo.v_ActiveEDocBtn;

/** The EDOC section's screen, over the table edoclist. */
public class H1_EDoc extends B1_SectionScreen {

    public H1_EDoc() {
        super("edoclist");
    }

    @Override
    String activeBtn() {
        return v_ActiveEDocBtn;
    }

    @Override
    void setActiveBtn(String btn) {
        v_ActiveEDocBtn = btn;
    }
}
