/*
 * Checks that autoFit sizes a 14sp text by its length: one character becomes 38sp, four 20sp, six
 * 10sp, and an empty text keeps 14sp.
 */
package cn.renridor.yinglian.helper;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewHelperTest {

    private float fitted(String text) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setTextSize(14);
        view.setText(text);
        TextViewHelper.autoFit(view);
        // Converts the pixel size back to sp by dividing by the pixels of one sp, so results
        // compare with setTextSize(14).
        return view.getTextSize() / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1,
                view.getResources().getDisplayMetrics());
    }

    @Test
    public void shorterTextsGetLargerFonts() {
        assertEquals(38f, fitted("8"), 0.01f);
        assertEquals(20f, fitted("1234"), 0.01f);
        assertEquals(10f, fitted("123456"), 0.01f);
        assertEquals(14f, fitted(""), 0.01f);
    }
}
