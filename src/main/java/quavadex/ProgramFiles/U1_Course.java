package quavadex.ProgramFiles;

import static quavadex.ProgramFiles.Y_SystemInfo.v_ActiveCourseBtn;

/** The COURSE (and any other) section's screen, over the table courselist. */
public class U1_Course extends B1_SectionScreen {

    public U1_Course() {
        super("courselist");
    }

    @Override
    String activeBtn() {
        return v_ActiveCourseBtn;
    }

    @Override
    void setActiveBtn(String btn) {
        v_ActiveCourseBtn = btn;
    }
}
