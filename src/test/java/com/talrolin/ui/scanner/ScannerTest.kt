/*
 * Checks the scan round trip. A page bridge call starts CameraXLivePreviewActivity with a
 * scanner-type extra, and the test feeds it one frame directly. The scanner's result is passed
 * back to MainActivity, which sends the decoded text to the page. Barcodes are drawn with ZXing
 * instead of being captured, so the same text always gives the same image.
 */
package com.talrolin.ui.scanner

import android.content.Intent
import com.framework.MainActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatWriter
import com.google.zxing.RGBLuminanceSource
import com.talrolin.AppHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The page's scan commands open the scanner; the barcode it reads reaches the page, a cancelled scan nothing. */
class ScannerTest : AppHost() {

    /** A barcode image as the camera would see it: black modules on white. */
    private fun barcode(text: String, format: BarcodeFormat): LuminanceSource {
        // The pixel array below is sized from the matrix's own width and height.
        val matrix = MultiFormatWriter().encode(text, format, 600, 300)
        val pixels = IntArray(matrix.width * matrix.height) {
            // Pixels are row-major: index i maps to column i % width and row i / width. With width
            // 600, index 601 is (1, 1).
            if (matrix.get(it % matrix.width, it / matrix.width)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
        }
        return RGBLuminanceSource(matrix.width, matrix.height, pixels)
    }

    /** Runs the scanner the page started on one frame (or backs out of it) and hands its result to MainActivity as the OS does. */
    private fun scan(main: MainActivity, started: Intent, frame: LuminanceSource?) {
        val scanner = Robolectric.buildActivity(CameraXLivePreviewActivity::class.java, started).setup().get()
        // A decoded frame has to return true; with no frame the user backs out instead. Either way
        // the scanner has to finish.
        if (frame != null) assertTrue(scanner.onFrame(frame)) else scanner.onBackPressedDispatcher.onBackPressed()
        assertTrue(scanner.isFinishing)
        // The scanner's result code and intent are handed to MainActivity for the same intent it
        // started.
        shadowOf(main).receiveResult(started, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        idle(10)
    }

    private fun started(main: MainActivity, type: String): Intent {
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CameraXLivePreviewActivity::class.java.name, intent.component!!.className)
        // The extra names which scanner to run: DRIVER_SCANNER for the licence, TICKET_SCANNER for
        // tickets.
        assertEquals(type, intent.getStringExtra("com.talrolin.winin.pr.DRIVER_SCANNER"))
        return intent
    }

    @Test
    fun licenceAndTicketBarcodesReachThePageAndACancelledScanSendsNothing() {
        serveUpToDate()
        val main = startMain()
        val page = page(main)

        page.scanDocument("")
        val aamva = "@\n\u001e\rANSI 636014040002DL00410278ZC03190008DLDAQD1234567\nDCSSMITH\nDACJOHN\nDBB01311990\n"
        // The licence barcode is PDF417; the app splits its element lines into named fields.
        scan(main, started(main, "DRIVER_SCANNER"), barcode(aamva, BarcodeFormat.PDF_417))
        val licence = received("mobileBridge.scanDocumentResponse").single()
        // The JSON object sits between scanDocumentResponse( and the closing );.
        val fields = JSONObject(licence.substringAfter("scanDocumentResponse(").substringBeforeLast(");"))
        assertEquals("D1234567", fields.getString("DAQ"))
        assertEquals("SMITH", fields.getString("DCS"))
        assertEquals("JOHN", fields.getString("DAC"))
        // Each three-letter element in the barcode text appears as a key, with the rest of its
        // line as the value.
        assertEquals("01311990", fields.getString("DBB"))

        page.openBarcodeScaner("")
        scan(main, started(main, "TICKET_SCANNER"), barcode("TKT-0042-7781", BarcodeFormat.QR_CODE))
        // Ticket text is sent as a double-quoted string argument.
        assertEquals(1, received("mobileBridge.qrScannerResponse( \"TKT-0042-7781\" )").size)

        page.openBarcodeScaner("")
        scan(main, started(main, "TICKET_SCANNER"), null)
        // The cancelled scan sends no new response of either kind.
        assertEquals(1, received("mobileBridge.qrScannerResponse").size)
        assertEquals(1, received("mobileBridge.scanDocumentResponse").size)
    }
}
