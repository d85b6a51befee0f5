/*
 * Robolectric tests checking that the app's generated R constants and resources agree with what
 * the runtime resolves. One test walks the nested type classes of five R tables by reflection,
 * compares each constant's class and field name with the type and entry name that Resources
 * returns for its id, and counts them. Other tests check the manifest label and icon, inflate the
 * progress dialog layout, and read windowIsTranslucent from two theme styles. All tests share one
 * Application taken from RuntimeEnvironment.
 */
package com.sytelix.calmblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyConstantOfEveryRClassNamesItsOwnResource() throws Exception {
        Class<?>[] tables = {R.class, com.sytelix.android.R.class, com.sytelix.badatalk.R.class,
                com.android.vending.billing.R.class, com.zenbevio.purchasing.googleplay.R.class};
        Resources res = app.getResources();
        int count = 0;
        for (Class<?> table : tables) {
            for (Class<?> type : table.getDeclaredClasses()) {
                for (Field field : type.getFields()) {
                    // getInt(null) works because R fields are static ints; a non-int field would
                    // throw and fail the test.
                    int id = field.getInt(null);
                    String where = table.getName() + "." + type.getSimpleName() + "." + field.getName();
                    assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                    // Entry names may contain dots, which the R field name holds as underscores,
                    // so an entry "a.b" must match field a_b.
                    assertEquals(where, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    count++;
                }
            }
        }
        // Total across all five tables, so adding or removing any resource changes this number and
        // fails the test.
        assertEquals(175, count);
    }

    @Test
    public void appStartsWithItsLabelAndIcon() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.app_icon, info.icon);
        assertNotNull(app.getPackageManager().getApplicationIcon(info));
    }

    @Test
    public void progressDialogShowsTheWaitingMessage() {
        View root = LayoutInflater.from(app).inflate(R.layout.progress_dialog, null);
        assertTrue(root instanceof LinearLayout);
        assertEquals(R.id.body, root.getId());
        TextView message = root.findViewById(R.id.message);
        // The tolerance covers float rounding between the dimension lookup and the text size the
        // view reports.
        assertEquals(app.getResources().getDimension(R.dimen.page_loading_textview_textsize), message.getTextSize(), 0.01f);
        message.setText(R.string.IDS_SAPPS_BODY_WAITING_ING);
        assertEquals(app.getString(R.string.IDS_SAPPS_BODY_WAITING_ING), message.getText().toString());
    }

    @Test
    public void onlyTheTranslucentUnityThemeGivesATranslucentWindow() {
        assertTrue(translucent(R.style.UnityThemeSelector_Translucent));
        assertFalse(translucent(R.style.UnityThemeSelector));
    }

    /**
     * Reads windowIsTranslucent from a fresh theme with the style force-applied; the result is
     * false when the attribute is unset.
     */
    private boolean translucent(int style) {
        Resources.Theme theme = app.getResources().newTheme();
        theme.applyStyle(style, true);
        TypedArray a = theme.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false);
        } finally {
            // Recycling in finally returns the TypedArray even if getBoolean throws.
            a.recycle();
        }
    }
}
