/*
 * Drives ShoppingSerchActivity, which is opened with SERCHTYPE naming the page it searches, and
 * checks the LIST request it sends and the result list. search fills the keyword box and taps the
 * search text view; the keyboard's search action is tried as well. Tests cover a blank keyword, a
 * match list opening a product, the load-more retry shared with ShoppingListTest, and an empty
 * result.
 */
package com.dalrevex.cn.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.ShoppingDetailActivity;
import com.dalrevex.cn.Ui.ShoppingSerchActivity;
import com.dalrevex.cn.Util.QLXListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import backend.BackendStandIn;

/** Searching my products by keyword (job 2). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShoppingSearchTest extends ShoppingTestBase {

    static ShoppingSerchActivity openSearch(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingSerchActivity.class);
        // SERCHTYPE is passed as a string; the tests use "0", "1" and "2".
        intent.putExtra(ShoppingSerchActivity.SERCHTYPE, tab);
        return open(ShoppingSerchActivity.class, intent);
    }

    /** Types the keyword and taps the search button. */
    static void search(ShoppingSerchActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.et_search)).setText(keyword);
        click(a.findViewById(R.id.tv_search));
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        ShoppingSerchActivity a = openSearch("1");
        EditText et = a.findViewById(R.id.et_search);
        et.setText("   ");
        // The keyboard's search action is checked on its own, apart from the button path below.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(a.getString(R.string.shopping_spmss), TestSupport.lastToast());
        search(a, "   ");
        settle();
        // Neither the keyboard action nor the button sent a LIST request for a keyword of only
        // spaces.
        assertNull(BackendStandIn.last(LIST));
    }

    @Test
    public void aKeywordListsMatchesOfTheTabAndOpensOneWithItsImage() {
        ShoppingSerchActivity a = openSearch("2");
        search(a, "咖啡");
        Map<String, String> f = sent(LIST);
        assertEquals("咖啡", f.get("keyword"));
        // SERCHTYPE "2" sends is_on_sale "0", while "0" sends none, as the last test checks.
        assertEquals("0", f.get("is_on_sale"));
        assertEquals("1", f.get("page"));
        QLXListView lv = a.findViewById(R.id.activity_serch_nolv);
        // This count comes from the list's own adapter, unlike ShoppingListTest.rows, which
        // unwraps it.
        assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == 8));
        TestSupport.screenshot(a, "shopping_search");

        // Position 3 opens goods 1003, together with that product's image URL.
        lv.performItemClick(null, 3, 0);
        Intent detail = next(a, ShoppingDetailActivity.class);
        assertEquals("1003", detail.getStringExtra(ShoppingDetailActivity.GOOD_ID));
        assertEquals("http://127.0.0.1:18631/pic/goods/1003-1.jpg", detail.getStringExtra(ShoppingDetailActivity.ORIGINAL_IMG));
    }

    @Test
    public void aLoadMoreOfflineOrFailedAsksForTheSamePageNextTime() {
        ShoppingSerchActivity a = openSearch("1");
        search(a, "咖啡");
        QLXListView lv = a.findViewById(R.id.activity_serch_nolv);
        assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == 8));
        ShoppingListTest.loadMoreIsRetried(field(lv, "mFooterView"), LIST);
        // The retried page-2 request still carries the keyword.
        assertEquals("咖啡", sent(LIST).get("keyword"));
    }

    @Test
    public void noMatchesShowTheEmptyView() {
        BackendStandIn.reply(LIST, ShoppingListTest.products(0));
        ShoppingSerchActivity a = openSearch("0");
        search(a, "无此商品");
        assertTrue(TestSupport.waitFor(() -> a.findViewById(R.id.serch_nolv_ly).getVisibility() == View.VISIBLE));
        // The result list is hidden while the empty view is shown.
        assertEquals(View.GONE, a.findViewById(R.id.activity_serch_nolv).getVisibility());
        assertNull(sent(LIST).get("is_on_sale"));
    }
}
