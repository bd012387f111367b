/*
 * Points the ASSIGNMENTS screen at the table assignmentlist and keeps its chosen category in
 * v_ActiveAssignmentBtn, which lives on after the screen closes.
 */
package quavadex.ProgramFiles;

import static quavadex.ProgramFiles.Y_SystemInfo.v_ActiveAssignmentBtn;

/** The ASSIGNMENTS section's screen, over the table assignmentlist. */
public class M1_Assignment extends B1_SectionScreen {

    public M1_Assignment() {
        super("assignmentlist");
    }

    @Override
    String activeBtn() {
        return v_ActiveAssignmentBtn;
    }

    @Override
    void setActiveBtn(String btn) {
        v_ActiveAssignmentBtn = btn;
    }
}
