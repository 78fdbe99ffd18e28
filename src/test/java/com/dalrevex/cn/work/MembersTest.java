/*
 * Tests the member screens under Robolectric: the member list, a member's detail, their bills and
 * one bill's detail, plus the contact and invite screens. Most steps follow one pattern: tap a
 * view or row, check the extras on the Intent that was launched, open that Intent's activity, and
 * wait until the reply is shown. Each request is checked through the fields recorded for its
 * endpoint path. Tests that need a different answer change the reply for a path with
 * BackendStandIn.reply before the screen that asks for it opens. The two paging tests share
 * fullBillList and loadPageTwo, which fill a first bill page and then expect page 2.
 */
package com.dalrevex.cn.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.ContactUsActivity;
import com.dalrevex.cn.Ui.MemberBillActivity;
import com.dalrevex.cn.Ui.MemberBillDetailActivity;
import com.dalrevex.cn.Ui.MemberDetailActivity;
import com.dalrevex.cn.Ui.MyInvateActivity;
import com.dalrevex.cn.Ui.MyMemberActivity;
import com.dalrevex.cn.Util.QLXListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/** Job 6: members, a member's detail and bills; and the contact and invite screens. */
public class MembersTest extends WorkTestBase {

    @Test
    public void membersFromTheWorkTabToABillsDetail() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.woke_member_manger_ly);
        // The member list is opened with the Intent the Work tab launched, so it gets exactly the
        // extras that tab put on it.
        MyMemberActivity members = open(MyMemberActivity.class, next(main, MyMemberActivity.class));
        ListView list = members.findViewById(R.id.activity_member_nolv);
        // The rows appear only after the reply is parsed, so the count is polled. rows() leaves
        // out header and footer views, so 3 means three member records from the default reply.
        assertTrue(TestSupport.waitFor(() -> RecordsTest.rows(list) == 3));
        assertEquals("1", sent("api/member/list").get("page"));
        TestSupport.screenshot(members, "work_members");

        // tapRow steps past the list's header, so index 0 is the first member. Its id must travel
        // under MEMBER_ID.
        RecordsTest.tapRow(list, 0);
        Intent toDetail = next(members, MemberDetailActivity.class);
        assertEquals("501", toDetail.getStringExtra(MemberDetailActivity.MEMBER_ID));
        MemberDetailActivity detail = open(MemberDetailActivity.class, toDetail);
        // Waiting on the sum view makes sure the api/member/other reply has been applied before
        // the other views are read. The request must carry the id received in the Intent as
        // user_id.
        assertTrue(TestSupport.waitFor(() -> text(detail, R.id.member_sun_tv).equals("320")));
        assertEquals("501", sent("api/member/other").get("user_id"));
        assertEquals("张小明", text(detail, R.id.member_name_tv));
        assertEquals("ID: 880021", text(detail, R.id.member_id_tv));
        // The unit label is a resource string with the points suffix added after it.
        assertEquals(detail.getString(R.string.mymuber_sy) + "积分", text(detail, R.id.member_danwei_tv));
        TestSupport.screenshot(detail, "work_member_detail");

        click(detail, R.id.member_bill_rl);
        MemberBillActivity bills = open(MemberBillActivity.class, next(detail, MemberBillActivity.class));
        ListView billList = bills.findViewById(R.id.activity_member_nolv);
        // The bill list asks for the same member id that the detail screen passed on.
        assertTrue(TestSupport.waitFor(() -> RecordsTest.rows(billList) == 3));
        assertEquals("501", sent("api/member/bill_list").get("user_id"));
        TestSupport.screenshot(bills, "work_member_bills");

        // Index 1 is the second bill. The bill detail takes its id under the plain key "id", not
        // MEMBER_ID.
        RecordsTest.tapRow(billList, 1);
        Intent toBill = next(bills, MemberBillDetailActivity.class);
        assertEquals("9002", toBill.getStringExtra("id"));
        MemberBillDetailActivity bill = open(MemberBillDetailActivity.class, toBill);
        // The amount is shown with its sign and the points suffix. A negative amount is the case
        // that switches the label checked next.
        assertTrue(TestSupport.waitFor(() -> text(bill, R.id.billdetail_amout_tv).equals("-100积分")));
        assertEquals("9002", sent("api/member/bill_detail").get("id"));
        // A deduction relabels the amount as spent.
        assertEquals(bill.getString(R.string.mymuber_zd_xfsl), text(bill, R.id.ccsm2));
        assertEquals("E202612100930001", text(bill, R.id.billdetail_oder_id_tv));
    }

    @Test
    public void noMembersShowsTheEmptyNote() {
        // An empty list in the reply must swap the list for the empty-note layout. Here the screen
        // is opened directly, not through the Work tab.
        BackendStandIn.reply("api/member/list", "{\"status\":1,\"data\":{\"list\":[]}}");
        MyMemberActivity members = open(MyMemberActivity.class);
        assertTrue(TestSupport.waitFor(() -> shown(members, R.id.member_nolv_ly)));
    }

    @Test
    public void membersContactAndInviteFromTheMyTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_mypage_ly);
        // The My tab's member row leads to the same member list as the Work tab. Here only the
        // launched Intent is checked; the list is not opened.
        click(main, R.id.mypage_member_rl);
        next(main, MyMemberActivity.class);
        click(main, R.id.mypage_help_rl);
        ContactUsActivity contact = open(ContactUsActivity.class, next(main, ContactUsActivity.class));
        // The contact details come from a reply, so the first one is polled. The phone can then be
        // read at once.
        assertTrue(TestSupport.waitFor(() -> text(contact, R.id.work_email_tv).equals("support@dalrevex.example")));
        assertEquals("+86 400-800-1234", text(contact, R.id.work_phone_tv));
        TestSupport.screenshot(contact, "work_contact_us");

        click(main, R.id.mypage_invate_rl);
        MyInvateActivity invite = open(MyInvateActivity.class, next(main, MyInvateActivity.class));
        assertEquals("merchant@example.com", text(invite, R.id.work_invite_code_tv));
        // Copy places the shown invite value on the system clipboard. Item 0 of the primary clip
        // must hold exactly that text.
        click(invite, R.id.work_copy_tv);
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("merchant@example.com", clip.getPrimaryClip().getItemAt(0).getText().toString());
        TestSupport.screenshot(invite, "work_invite");
    }

    /**
     * The bill-list endpoint, shared by the paging helpers and the tests that use them.
     */
    static final String BILLS = "api/member/bill_list";

    /** A member's bills whose first page is full, so the list offers to load more. */
    static QLXListView fullBillList() {
        StringBuilder rows = new StringBuilder();
        // Builds 20 comma-joined rows: i = 0 adds no comma and id 9100, and i = 19 gives id 9119.
        // A page of 20 is what makes the list turn its load-more footer on.
        for (int i = 0; i < 20; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"id\":").append(9100 + i).append(",\"type_name\":\"积分赠送\"}");
        }
        BackendStandIn.reply(BILLS, "{\"status\":1,\"data\":{\"list\":[" + rows + "]}}");
        // The Intent carries the member id under MEMBER_ID, as the member detail screen would pass
        // it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MemberBillActivity.class).putExtra(MemberDetailActivity.MEMBER_ID, "501");
        QLXListView list = open(MemberBillActivity.class, i).findViewById(R.id.activity_member_nolv);
        assertTrue(TestSupport.waitFor(() -> RecordsTest.rows(list) == 20));
        return list;
    }

    /** Loads more once more: page 2 (one row) is asked for and appended. */
    static void loadPageTwo(QLXListView list) {
        // The next reply holds one row, so a successful load takes the list from 20 to 21 rows.
        BackendStandIn.reply(BILLS, "{\"status\":1,\"data\":{\"list\":[{\"id\":9200,\"type_name\":\"充值\"}]}}");
        RecordsTest.clickFooter(list);
        assertTrue(TestSupport.waitFor(() -> RecordsTest.rows(list) == 21));
        // last() gives the newest recorded request for the path, so this checks the request the
        // footer tap sent.
        assertEquals("2", BackendStandIn.last(BILLS).fields.get("page"));
    }

    @Test
    public void loadMoreWithoutNetworkAsksForTheSamePageOnceBackOnline() {
        QLXListView list = fullBillList();
        // With the network off, the footer tap must toast the network-error string. loadPageTwo
        // then shows the failed tap did not move the page counter, because the next request still
        // asks for page 2.
        TestSupport.network(false);
        RecordsTest.clickFooter(list);
        assertEquals(str(R.string.fogget_password_wlwt), TestSupport.lastToast());
        TestSupport.network(true);
        loadPageTwo(list);
    }

    @Test
    public void refusedLoadMoreShowsTheMessageAndAsksForTheSamePageAgain() {
        QLXListView list = fullBillList();
        // A status 0 reply is a refusal: its msg must be toasted, and the following load must
        // again ask for page 2, not page 3.
        BackendStandIn.reply(BILLS, "{\"status\":0,\"msg\":\"系统繁忙\"}");
        RecordsTest.clickFooter(list);
        assertTrue(TestSupport.waitFor(() -> "系统繁忙".equals(TestSupport.lastToast())));
        loadPageTwo(list);
    }
}
