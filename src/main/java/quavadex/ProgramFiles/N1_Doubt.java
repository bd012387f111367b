package quavadex.ProgramFiles;

import android.view.View;

/** The DOUBT section's screen: every row of doubtlist, which each fetch replaces whole. */
public class N1_Doubt extends B1_SectionScreen {

    public N1_Doubt() {
        super("doubtlist");
    }

    @Override
    String activeBtn() {
        return "ALL";
    }

    @Override
    void setActiveBtn(String btn) {
    }

    @Override
    void showTable() {
        findViewById(R.id.category).setVisibility(View.GONE);
        getLocalCourse();
    }

    /** The table is replaced on every fetch, so the server is asked for all of it. */
    @Override
    String maxExid() {
        return "0";
    }

    public void getLocalCourse() {
        BTNCLICK("ALL");
    }
}
