package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class CourseTest extends AppTestBase {

    @Test
    public void openingVideoListsItsRows() throws Exception {
        assertEquals(Arrays.asList("Fractions video", "Motion video", "Allocated video"), rows(open("VIDEO")));
    }
}
