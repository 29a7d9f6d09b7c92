/*
 * Drives the app's helpers end to end in one Robolectric run: an MnoActivity is built, a Delete
 * yes/no dialog is shown and its Yes button pressed, then a file size is formatted and a
 * subscription JSON is parsed, each result printed. Every dialog step is followed by idling the
 * main looper, because work the dialog queues there does not run until the looper is drained.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.ui.util.AppUtils;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.cloud.model.EndUserSubscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A caller's part, run under Robolectric: the app starts from its manifest, a screen is built, and
 * through AppUtils it shows a yes/no dialog, formats a file size and parses a subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so it is visible and can
        // host a dialog.
        MnoActivity activity = Robolectric.buildActivity(MnoActivity.class).setup().get();
        System.out.println("Started: " + BookariApplication.instance.getClass().getSimpleName());

        AlertDialog dialog = AppUtils.AppHelpers.showYesNoDialogStrings(activity, "Delete", "Delete this book?",
                () -> System.out.println("Yes pressed: the book would be deleted"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Dialog shown: " + dialog.isShowing() + ", buttons: "
                + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " / "
                + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The second idle lets whatever the click queued on the main looper run before the file
        // size is formatted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("File size of 5452595 bytes: " + AppUtils.AppHelpers.formatFileSize(activity, 5452595L));

        EndUserSubscription subscription = EndUserSubscription.from("{\"accountUuid\":42,\"accountName\":\"reader\",\"key\":\"k1\","
                + "\"data\":[{\"id\":\"books\",\"used\":12,\"max\":100}]}");
        System.out.println("Subscription: " + subscription.getAccountName() + " #" + subscription.getAccountUuid()
                + ", valid: " + subscription.isValid() + ", books: " + subscription.getBooksStat());
    }
}
