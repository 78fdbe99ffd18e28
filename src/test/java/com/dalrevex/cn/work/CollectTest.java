/*
 * Tests collecting a payment three ways: by a QR code scanned with the camera, by an account typed
 * on a keypad, and in cash. takePhoto stands in for the camera by writing a real QR code image
 * into the file the scanner asked for, and scan() opens the scanner from a caller's request and
 * returns the camera result to it. Scanned or typed codes go to ScanReceivableActivity, which
 * sends the collection and opens a success or fail screen. The cash test checks the payer on the
 * backend first and only sends the receipt after the confirm popup's ok.
 */
package com.dalrevex.cn.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Qrcode.MipcaActivityCapture;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.CashReceivablesActivity;
import com.dalrevex.cn.Ui.ReceivableFailActivity;
import com.dalrevex.cn.Ui.ReceivableNumberActivity;
import com.dalrevex.cn.Ui.ReceivableSuccessActivity;
import com.dalrevex.cn.Ui.ScanReceivableActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backend.BackendStandIn;

/** Jobs 2-4: collecting a payment by scanned code, by typed account, and in cash. */
public class CollectTest extends WorkTestBase {

    /**
     * Path of the collection request, shared by the scan and typed-account tests.
     */
    static final String SCAN_RECEIPT = "api/pay/scan_receipts";

    /** The system camera's part: a photo of a QR code holding `text`, in the file the scanner gave it. */
    static void takePhoto(File file, String text) throws Exception {
        // Encodes the text as a 300 by 300 QR module matrix, one module entry per pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Each set module becomes a black pixel and the rest white, so the decoder reads a
                // plain black-on-white code.
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90 into the file the scanner gave the camera, which is
            // where the scanner reads the photo from.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Opens the scanner as `caller` did and plays the camera; returns the scanner. */
    static MipcaActivityCapture scan(ShadowActivity.IntentForResult fromCaller, String qr) throws Exception {
        // Opens the scanner with the caller's own intent so its result goes back as the caller
        // asked.
        MipcaActivityCapture capture = open(MipcaActivityCapture.class, fromCaller.intent);
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The scanner must start the camera with an output file; photoFile() is the file it
        // passed.
        assertTrue(camera.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
        // With a null qr no photo is written, which plays a camera that returned nothing readable.
        if (qr != null) {
            takePhoto(MipcaActivityCapture.photoFile(capture), qr);
        }
        // Returning RESULT_OK makes the scanner read and decode the file.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return capture;
    }

    @Test
    public void scanThePayersCodeAndCollect() throws Exception {
        // The scanner needs the camera permission to start the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = open(MainActivity.class);
        // The work tab's order count of 12 shows its data has loaded before the scan row is
        // clicked.
        assertTrue(TestSupport.waitFor(() -> text(main, R.id.woke_tody_oder_tv).equals("12")));
        click(main, R.id.woke_scan_rl);
        ShadowActivity.IntentForResult toScanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), toScanner.intent.getComponent().getClassName());

        MipcaActivityCapture capture = scan(toScanner, "PAY-880021-7731");
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Hands the scanner's result intent back to MainActivity, which then starts the collection
        // screen with the decoded code.
        shadowOf(main).receiveResult(toScanner.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Intent toCollect = next(main, ScanReceivableActivity.class);
        assertEquals("PAY-880021-7731", toCollect.getStringExtra(ScanReceivableActivity.SCANNUMBER));
        // The collection screen is given the merchant id 2001 along with the code.
        assertEquals("2001", toCollect.getStringExtra("merchant_id"));

        ScanReceivableActivity collect = open(ScanReceivableActivity.class, toCollect);
        // The currency arrives from the backend, so the amount is typed only after it shows.
        assertTrue(TestSupport.waitFor(() -> text(collect, R.id.work_currency_tv).equals("CNY")));
        type(collect, R.id.work_amount_et, "36.50");
        type(collect, R.id.work_remark_et, "咖啡");
        TestSupport.screenshot(collect, "work_scan_receivable");
        click(collect, R.id.work_collect_bt);
        // The form sends the scanned code, the amount as typed and both the merchant id and
        // emall_id.
        Map<String, String> f = sent(SCAN_RECEIPT);
        assertEquals("PAY-880021-7731", f.get("code"));
        assertEquals("36.50", f.get("amount"));
        assertEquals("2001", f.get("merchant_id"));
        assertEquals("1001", f.get("emall_id"));
        Intent toDone = next(collect, ReceivableSuccessActivity.class);
        // Success starts the success screen and closes the collection screen.
        assertTrue(collect.isFinishing());
        ReceivableSuccessActivity done = open(ReceivableSuccessActivity.class, toDone);
        assertEquals(done.getString(R.string.oder_kqdf) + "36.50CNY", text(done, R.id.receivable_status_tv));
        TestSupport.screenshot(done, "work_receivable_success");
    }

    @Test
    public void aPhotoWithNoCodeKeepsTheScannerOpen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class);
        ShadowActivity.IntentForResult fake = new ShadowActivity.IntentForResult(i, 1, null);
        MipcaActivityCapture capture = scan(fake, null);
        // A photo with no readable code keeps the scanner open with the work_scan_none hint.
        assertFalse(capture.isFinishing());
        assertEquals(capture.getString(R.string.work_scan_none), text(capture, R.id.work_scan_hint_tv));
        TestSupport.screenshot(capture, "work_scanner");
    }

    @Test
    public void refusedCollectionShowsTheServersMessageAndAmountsAreChecked() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScanReceivableActivity.class);
        i.putExtra(ScanReceivableActivity.SCANNUMBER, "880021");
        ScanReceivableActivity collect = open(ScanReceivableActivity.class, i);
        // An empty amount and a zero amount are refused with different messages, and neither sends
        // a request.
        click(collect, R.id.work_collect_bt);
        assertEquals(collect.getString(R.string.work_hint_amount), TestSupport.lastToast());
        type(collect, R.id.work_amount_et, "0");
        click(collect, R.id.work_collect_bt);
        assertEquals(collect.getString(R.string.work_amount_wrong), TestSupport.lastToast());
        settle();
        assertNull(BackendStandIn.last(SCAN_RECEIPT));

        // A refusal opens the fail screen with the server's message instead of a toast.
        BackendStandIn.reply(SCAN_RECEIPT, "{\"status\":0,\"msg\":\"付款方余额不足\"}");
        type(collect, R.id.work_amount_et, "5000");
        click(collect, R.id.work_collect_bt);
        ReceivableFailActivity fail = open(ReceivableFailActivity.class, next(collect, ReceivableFailActivity.class));
        assertEquals("付款方余额不足", text(fail, R.id.receivable_status_tv));
    }

    @Test
    public void typeThePayersAccountOnTheKeypad() {
        MainActivity main = open(MainActivity.class);
        assertTrue(TestSupport.waitFor(() -> text(main, R.id.woke_tody_oder_tv).equals("12")));
        click(main, R.id.woke_pay_number_rl);
        ReceivableNumberActivity keypad = open(ReceivableNumberActivity.class, next(main, ReceivableNumberActivity.class));
        // Next with nothing typed only toasts.
        click(keypad, R.id.input_next_tv);
        assertEquals(keypad.getString(R.string.woke_szfkm), TestSupport.lastToast());
        for (int key : new int[]{R.id.input_key_8_tv, R.id.input_key_8_tv, R.id.input_key_0_tv, R.id.input_key_2_tv,
                R.id.input_key_1_tv, R.id.input_key_9_tv, R.id.input_key_delete_tv, R.id.input_key_1_tv}) {
            click(keypad, key);
        }
        assertEquals("880211", text(keypad, R.id.number_tv));
        TestSupport.screenshot(keypad, "work_keypad");
        click(keypad, R.id.input_next_tv);
        Intent toCollect = next(keypad, ScanReceivableActivity.class);
        assertEquals("880211", toCollect.getStringExtra(ScanReceivableActivity.SCANNUMBER));
        assertEquals("2001", toCollect.getStringExtra("merchant_id"));
        // Next passes the typed code and merchant id to the collection screen and closes the
        // keypad.
        assertTrue(keypad.isFinishing());
        ScanReceivableActivity collect = open(ScanReceivableActivity.class, toCollect);
        assertEquals("880211", text(collect, R.id.work_code_tv));
    }

    @Test
    public void aDigitTypedWithTheCursorAtTheStartGoesInFront() {
        ReceivableNumberActivity keypad = open(ReceivableNumberActivity.class);
        click(keypad, R.id.input_key_8_tv);
        click(keypad, R.id.input_key_0_tv);
        ((EditText) keypad.findViewById(R.id.number_tv)).setSelection(0);
        click(keypad, R.id.input_key_5_tv);
        click(keypad, R.id.input_key_7_tv);
        assertEquals("5780", text(keypad, R.id.number_tv));
    }

    @Test
    public void cashReceiptChecksThePayerThenCollects() {
        CashReceivablesActivity cash = open(CashReceivablesActivity.class);
        // The currency label comes from the backend; settle() then lets the rest of the loading
        // finish.
        assertTrue(TestSupport.waitFor(() -> text(cash, R.id.receivable_company_tv).equals("CNY")));
        settle();
        // The collect button stays off until both the payer ID and the amount are filled in.
        assertFalse(cash.findViewById(R.id.receivable_next_bt).hasOnClickListeners());
        type(cash, R.id.receivable_companyid_et, "880021");
        // A payer id alone still leaves the button without a listener; the amount is needed too.
        assertFalse(cash.findViewById(R.id.receivable_next_bt).hasOnClickListeners());
        // A lone decimal point (the start of ".5") is no amount yet: no preview.
        type(cash, R.id.receivable_company_et, ".");
        assertFalse(shown(cash, R.id.ll_feedback));
        type(cash, R.id.receivable_company_et, "200");
        type(cash, R.id.receivable_remake_et, "门店现金");
        // The fee preview: 200 at the merchant rate 0.02.
        assertTrue(shown(cash, R.id.ll_feedback));
        // Only the start of the fee text is checked: 200 × 0.02 = 4.00.
        assertTrue(text(cash, R.id.tv_bc_feedback).startsWith("4.00"));
        TestSupport.screenshot(cash, "work_cash_receivable");

        click(cash, R.id.receivable_next_bt);
        // The first press only checks the payer id; the receipt waits for the popup.
        assertEquals("880021", sent("api/cash/check_pluslive").get("pluslive_id"));
        assertTrue(TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup shows the payer's name, id, amount and currency for confirmation.
        assertTrue(text(popup.getContentView().findViewById(R.id.tv_save)).contains("张小明（ID:880021) 200 CNY"));
        // Ok sends the receipt with the amount, payer id, remark and emall_id.
        click(popup.getContentView().findViewById(R.id.ok));
        Map<String, String> f = sent("api/cash/cash_receipts");
        assertEquals("200", f.get("amount"));
        assertEquals("880021", f.get("pluslive_id"));
        assertEquals("1001", f.get("emall_id"));
        assertEquals("门店现金", f.get("remark"));
        Intent toDone = next(cash, ReceivableSuccessActivity.class);
        // The success screen gets the amount and currency under the extra names "amout" and
        // "danwei".
        assertEquals("200", toDone.getStringExtra("amout"));
        assertEquals("CNY", toDone.getStringExtra("danwei"));
    }

    @Test
    public void unknownPayerIdShowsTheServersMessage() {
        BackendStandIn.reply("api/cash/check_pluslive", "{\"status\":0,\"msg\":\"用户不存在\"}");
        CashReceivablesActivity cash = open(CashReceivablesActivity.class);
        type(cash, R.id.receivable_companyid_et, "999");
        type(cash, R.id.receivable_company_et, "10");
        click(cash, R.id.receivable_next_bt);
        // An unknown payer id toasts the server's message.
        assertTrue(TestSupport.waitFor(() -> "用户不存在".equals(TestSupport.lastToast())));
        settle();
        // After settling, no receipt has been sent, so the payer check stops the flow.
        assertNull(BackendStandIn.last("api/cash/cash_receipts"));
    }
}
