/*
 * Drives the manual deposit form inside the deposit tabs screen. Each test opens it, waits for its
 * lists to load, then taps rows, fills fields and checks what the form shows and what the backend
 * recorded. The form loads in a chain: payment methods lead to payment types, deposit channels,
 * deposit info and suggested amounts, and tapping another method reloads the parts that follow it.
 * The picture tests go through the screenshot picker, feed back a camera or gallery result, then
 * submit and inspect the image field the backend received. The helpers find list rows by adapter
 * position and wait for them to be bound before tapping.
 */
package com.app.golden;

import static com.app.golden.WebPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.app.golden.activity.DepositTabActivity;
import com.app.golden.utils.TouchImageView;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManualDepositTest extends AppTestCase {

    /**
     * Set by open() and read by every test and helper, so each test must call open() first.
     */
    private DepositTabActivity tabs;
    private View form;

    private void open() {
        tabs = Robolectric.buildActivity(DepositTabActivity.class).setup().get();
        // The form is the view of the fragment manager's second fragment. A change in the
        // fragments that come before it would point every lookup at another view.
        form = tabs.getSupportFragmentManager().getFragments().get(1).getView();
        // The amount list is the sign that the initial chain has loaded. Two amounts are expected
        // for the first method.
        idleUntil(() -> count(R.id.rv_amount) == 2);
    }

    @Test
    public void chainLoadsAndReloadsWhatDependsOnTheTappedMethod() {
        open();
        assertEquals(2, count(R.id.rv_paymentMethod));
        assertEquals(2, count(R.id.rv_paymentType));
        assertEquals(2, count(R.id.rv_depositChannel));
        assertEquals(1, count(R.id.rv_DepositInfo));
        assertEquals("500", text(form.findViewById(R.id.edt_depositAmount)));
        // The reference hint follows the selected method's rule, and the first method asks for 12
        // digits.
        assertEquals("The UTR number has 12 digits.", text(form.findViewById(R.id.txt_reference_msg)));
        // The reference picture opens in a dialog with a zoomable image. It is dismissed so that
        // later dialog checks see newer dialogs.
        form.findViewById(R.id.img_reference).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image) instanceof TouchImageView);
        ShadowDialog.getLatestDialog().dismiss();

        // Copy on a deposit info row puts that row's value on the system clipboard.
        item(R.id.rv_DepositInfo, 0).findViewById(R.id.txt_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) tabs.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("golden@upi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the second suggested amount writes its value into the amount field.
        item(R.id.rv_amount, 1).performClick();
        assertEquals("1000", text(form.findViewById(R.id.edt_depositAmount)));

        item(R.id.rv_paymentMethod, 1).performClick();
        // Only the deposit info count is waited on. The type, channel, hint and amount checks
        // below rely on those having been refreshed by the time it reaches three.
        idleUntil(() -> count(R.id.rv_DepositInfo) == 3);
        assertEquals(1, count(R.id.rv_paymentType));
        assertEquals(1, count(R.id.rv_depositChannel));
        assertEquals("The reference number has 8 characters.", text(form.findViewById(R.id.txt_reference_msg)));
        // The amount follows the newly chosen method, so the 1000 tapped earlier is replaced.
        assertEquals("5000", text(form.findViewById(R.id.edt_depositAmount)));
    }

    @Test
    public void submitKeepsTheReferenceLengthRuleThenShowsTheDepositInfo() {
        open();
        item(R.id.rv_paymentMethod, 1).performClick();
        idleUntil(() -> count(R.id.rv_DepositInfo) == 3);
        ((Spinner) form.findViewById(R.id.exchange_sp)).setSelection(1);
        ((EditText) form.findViewById(R.id.username_et)).setText("asha");
        ((EditText) form.findViewById(R.id.edt_referenceNo)).setText("1234567");
        ((EditText) form.findViewById(R.id.edt_mobileNo)).setText("9876543210");
        // Seven characters fail the second method's eight-character rule, so submit stops with a
        // toast and nothing is sent.
        form.findViewById(R.id.btn_deposit).performClick();
        assertEquals("The reference number has 8 characters.", lastToast());

        ((EditText) form.findViewById(R.id.edt_referenceNo)).setText("12345678");
        form.findViewById(R.id.btn_deposit).performClick();
        // The answer arrives asynchronously. Checking both the dialog type and that it is showing
        // keeps an earlier dialog from ending the wait.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bank", text(dialog.findViewById(R.id.txt_BankAccount)));
        assertEquals("12345678", text(dialog.findViewById(R.id.txt_referenceNo)));
        assertEquals("5000", text(dialog.findViewById(R.id.txt_amount)));
        // Three rows, the same number as the second method's deposit info list.
        assertEquals(3, ((LinearLayout) dialog.findViewById(R.id.layout_bank)).getChildCount());
        // The backend keeps each manual deposit request's fields, and the first request carries
        // manual[id] 2001.
        assertEquals("2001", backend.manualDeposits().get(0).get("manual[id]").getAsString());
        // A successful submit clears the reference field.
        assertEquals("", text(form.findViewById(R.id.edt_referenceNo)));

        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aCameraScreenshotIsCompressedSentAndZoomable() throws Exception {
        open();
        Intent camera = pickImage(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera writes its picture where the fragment asked.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the public Pictures directory under the Uri's last path segment.
        // This assumes the fragment's output Uri names a file there.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // A 3000 by 2000 picture saved at JPEG quality 100 gives a file that the app's compression
        // must shrink, and a width whose halving is checked below.
        Bitmap picture = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Delivering RESULT_OK for the captured intent lets the fragment pick up the file it
        // named.
        shadowOf(tabs).receiveResult(camera, Activity.RESULT_OK, null);

        // Once a picture is attached, tapping the screenshot box shows that picture zoomable
        // rather than the picker.
        form.findViewById(R.id.layout_imageCapture).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image) instanceof TouchImageView);
        ShadowDialog.getLatestDialog().dismiss();

        deposit();
        idleUntil(() -> !backend.manualDeposits().isEmpty());

        String sent = backend.manualDeposits().get(0).get("image").getAsString();
        // The image is sent by a name beginning with compressed_, which refers to a file in the
        // app's cache directory.
        assertTrue(sent.startsWith("compressed_"));
        File compressed = new File(tabs.getCacheDir(), sent);
        assertTrue(compressed.length() < photo.length());
        // A width of 3000 pixels comes back as 1500, so the upload is scaled to half width.
        assertEquals(1500, BitmapFactory.decodeFile(compressed.getPath()).getWidth());
    }

    @Test
    public void aMethodWithNoPaymentTypesHidesItsWaitDialog() {
        open();
        // The backend's data is edited before the tap, so the reload for the second method gets an
        // empty types array.
        backend.data().getAsJsonArray("payment_methods").get(1).getAsJsonObject().add("types", new JsonArray());
        item(R.id.rv_paymentMethod, 1).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        // A progress dialog is already showing right after the tap, before the reload answers.
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        idleUntil(() -> count(R.id.rv_paymentType) == 0);
        assertEquals(View.GONE, form.findViewById(R.id.layout_payment_type).getVisibility());
        // With no types to show, the section is hidden, and the wait dialog must still be
        // dismissed.
        assertFalse(wait.isShowing());
    }

    @Test
    public void aGalleryPictureWithoutAFilePathIsLeftOut() {
        open();
        Intent gallery = pickImage(1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // A gallery app that keeps the picture online gives it no file path.
        Uri picture = Uri.parse("content://photos.example/7");
        // The resolver answers queries for this Uri with a cursor that has a DATA column whose
        // value is null.
        shadowOf(tabs.getContentResolver()).setCursor(picture, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // Only the DATA column exists, at index 0. Any other column is reported missing
                // with -1.
                return MediaStore.Images.ImageColumns.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                // Every column reads as null, so the file path the app looks up is null.
                return null;
            }

            @Override
            public void close() {
            }
        });
        // Returns the picked Uri as the gallery result.
        shadowOf(tabs).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));

        deposit();
        idleUntil(() -> !backend.manualDeposits().isEmpty());
        // Without a path the picture is not attached and the request carries no image field, yet
        // the deposit is still sent.
        assertNull(backend.manualDeposits().get(0).get("image"));
    }

    /**
     * With the permissions granted, taps the screenshot box and the picker's option; gives the
     * intent that option started.
     */
    private Intent pickImage(int option) {
        // Granting camera and storage permissions up front keeps a permission request from coming
        // between the tap and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.layout_imageCapture).performClick();
        // Option 0 is the camera and option 1 the gallery, as the two tests confirm by the intent
        // action.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(option);
        // Returns the intent the fragment started for a result, so the test can answer it with
        // receiveResult.
        return shadowOf(tabs).getNextStartedActivityForResult().intent;
    }

    /** Fills the first method's form with a 12-digit reference and taps deposit. */
    private void deposit() {
        ((Spinner) form.findViewById(R.id.exchange_sp)).setSelection(1);
        ((EditText) form.findViewById(R.id.username_et)).setText("asha");
        ((EditText) form.findViewById(R.id.edt_referenceNo)).setText("123456789012");
        ((EditText) form.findViewById(R.id.edt_mobileNo)).setText("9876543210");
        // The 12-digit reference passes the first method's rule, so this submit goes through.
        form.findViewById(R.id.btn_deposit).performClick();
    }

    /**
     * Counts the adapter's items rather than the bound rows, so the count changes as soon as the
     * adapter's data does.
     */
    private int count(int recyclerId) {
        RecyclerView list = form.findViewById(recyclerId);
        return list.getAdapter().getItemCount();
    }

    private View item(int recyclerId, int position) {
        RecyclerView list = form.findViewById(recyclerId);
        // Waits until the row at this position has a view holder, since rows are laid out after
        // the data arrives. Tapping its itemView reaches the row's click listener.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
