/*
 * Tests the receipt-records screen, whose two tabs hold a scan-payment list and a cash list, each
 * opening its own detail screen. openRecords waits until both lists are filled from the SCAN and
 * CASH endpoints. Those same paths are used to look up the request fields each list sent. The
 * static helpers tapRow, rows and clickFooter work on any ListView by stepping around header and
 * footer views, and MembersTest uses them too. The paging test fills the scan list with 20 rows
 * and checks that the footer asks for page 2 and appends its row.
 */
package com.dalrevex.cn.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dalrevex.cn.Model.ScanBillModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.CashBillDetailActivity;
import com.dalrevex.cn.Ui.ScanBillActivity;
import com.dalrevex.cn.Ui.ScanBillDetailActivity;
import com.dalrevex.cn.Util.QLXListView;

import org.junit.Test;

import java.util.Map;

import backend.BackendStandIn;

/** Job 5: receipt records in two tabs, paged, and each record's detail. */
public class RecordsTest extends WorkTestBase {

    static final String SCAN = "api/pay/pay_record";
    static final String CASH = "api/cash/cash_list";

    /** Taps row `row` (0 = first record; the list's header sits before it). */
    static void tapRow(ListView lv, int row) {
        // Adapter positions count header views first. For example, with one header, record row 1
        // is adapter position 2.
        int position = row + lv.getHeaderViewsCount();
        // The row view is built by the adapter itself, so the item-click listener gets the same
        // view, position and id it would get from a real tap.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
        TestSupport.waitFor(() -> true);
    }

    static int rows(ListView lv) {
        // Only data rows are counted. For example, 4 records with one header and one footer give
        // an adapter count of 6 and a result of 4.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static ScanBillActivity openRecords() {
        ScanBillActivity records = open(ScanBillActivity.class);
        ListView scan = records.findViewById(R.id.activity_member_nolv);
        ListView cash = records.findViewById(R.id.activity_cash_nolv);
        // Both tabs load at once, so both counts are waited for. The figures 4 and 3 are the
        // record counts of the default replies.
        assertTrue(TestSupport.waitFor(() -> rows(scan) == 4 && rows(cash) == 3));
        return records;
    }

    @Test
    public void scanRecordsOpenTheirDetail() {
        ScanBillActivity records = openRecords();
        Map<String, String> f = sent(SCAN);
        assertEquals("1", f.get("page"));
        // The first scan request asks for page 1 with 20 records per page. The paging test below
        // relies on that page size.
        assertEquals("20", f.get("page_size"));
        // The scan tab stays in front while the cash list loads behind it.
        assertTrue(shown(records, R.id.reback_ly));
        assertFalse(shown(records, R.id.cash_ly));
        TestSupport.screenshot(records, "work_records_scan");

        // Index 1 is the second scan record. Its detail receives the whole ScanBillModel as a
        // Serializable under the key "id", not an id string.
        tapRow(records.findViewById(R.id.activity_member_nolv), 1);
        Intent toDetail = next(records, ScanBillDetailActivity.class);
        assertEquals("+36.50", ((ScanBillModel) toDetail.getSerializableExtra("id")).getAmount());
        ScanBillDetailActivity detail = open(ScanBillDetailActivity.class, toDetail);
        // The detail screen appends the currency to the amount and the balance. It reads them from
        // the passed model, not from a new request.
        assertEquals("+36.50CNY", text(detail, R.id.billdetail_amout_tv));
        assertEquals("1130.50CNY", text(detail, R.id.billdetail_balance_tv));
        assertEquals("880107", text(detail, R.id.billdetail_user_id_tv));
        assertEquals("咖啡两杯", text(detail, R.id.billdetail_remake_tv));
        assertEquals(detail.getString(R.string.woke_shsl), text(detail, R.id.ccsm2));
        TestSupport.screenshot(detail, "work_scan_bill_detail");
    }

    @Test
    public void cashRecordsOpenTheirDetail() {
        ScanBillActivity records = openRecords();
        // The cash list sends the merchant id under the key emall_id.
        assertEquals("1001", sent(CASH).get("emall_id"));
        // Tapping the cash tab must swap which of the two layouts is visible.
        click(records, R.id.public_cash_tv);
        assertTrue(shown(records, R.id.cash_ly));
        assertFalse(shown(records, R.id.reback_ly));
        TestSupport.screenshot(records, "work_records_cash");

        // Index 2 is the third cash record.
        tapRow(records.findViewById(R.id.activity_cash_nolv), 2);
        CashBillDetailActivity detail = open(CashBillDetailActivity.class, next(records, CashBillDetailActivity.class));
        assertEquals("1000.00", text(detail, R.id.billdetail_amout_tv));
        assertEquals("880107", text(detail, R.id.billdetail_balance_tv));
        assertEquals("2026-12-10 14:22:09", text(detail, R.id.billdetail_time_tv));
        assertEquals("批发货款", text(detail, R.id.billdetail_remake_tv));
        assertEquals(detail.getString(R.string.success), text(detail, R.id.billdetail_status_tv));
    }

    @Test
    public void aFullPageTurnsLoadMoreOnAndTheNextPageIsAppended() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // Builds 20 scan rows with ids 880000 to 880019. That is a full page of 20, so load
            // more is turned on.
            rows.append(i == 0 ? "" : ",").append("{\"pluslive_id\":").append(880000 + i)
                    .append(",\"type_name\":\"扫码收款\",\"amount\":\"+1.00\",\"create_time\":\"2026-12-01 10:00:00\"}");
        }
        BackendStandIn.reply(SCAN, "{\"status\":1,\"data\":{\"list\":[" + rows + "]}}");
        // A cash reply whose data is an empty array, for the empty-first-page case checked below.
        BackendStandIn.reply(CASH, "{\"status\":1,\"data\":[]}");
        ScanBillActivity records = open(ScanBillActivity.class);
        QLXListView scan = records.findViewById(R.id.activity_member_nolv);
        assertTrue(TestSupport.waitFor(() -> rows(scan) == 20));
        // An empty first cash page shows the empty note in place of the list.
        assertTrue(TestSupport.waitFor(() -> shown(records, R.id.member_cash_ly)));
        assertFalse(shown(records, R.id.activity_cash_nolv));

        // The page-2 reply holds one row, so the list must reach 21 rows.
        BackendStandIn.reply(SCAN, "{\"status\":1,\"data\":{\"list\":[{\"pluslive_id\":880099,\"type_name\":\"扫码收款\"}]}}");
        clickFooter(scan);
        assertTrue(TestSupport.waitFor(() -> rows(scan) == 21));
        assertEquals("2", BackendStandIn.last(SCAN).fields.get("page"));
    }

    /** Taps the list's "load more" footer. */
    static void clickFooter(QLXListView lv) {
        // The footer is the adapter's last item, at count - 1. It must already be clickable, which
        // means load more is turned on, before it is tapped.
        android.view.View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        assertTrue(footer.isClickable());
        footer.performClick();
    }
}
