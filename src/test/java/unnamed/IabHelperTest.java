/*
 * Tests IabHelper through its asynchronous callbacks, which append to got in the order they run.
 * await() polls the main looper until an entry exists and removes the oldest, and code() reads the
 * response of an IabResult. Owned products live in static Stub state, which setUp clears.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.cyrenia.topbollywood.moviesongs.Host;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import unnamed.IInAppBillingService.Stub;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
	IabHelper h;
	List<Object> got = new ArrayList<>();

	@Before
	public void setUp() {
		h = new IabHelper(RuntimeEnvironment.getApplication(), "key");
		Stub.clearOwnedForTest();
	}

	Object await() throws Exception {
		Host.idleUntil(() -> !got.isEmpty());
		return got.remove(0);
	}

	int code() throws Exception {
		return ((IabResult) await()).getResponse();
	}

	int query() throws Exception {
		// The callback adds the result and then the inventory, so the caller must await twice.
		h.queryInventoryAsync(true, Arrays.asList("c"), (r, inv) -> {
			got.add(r);
			got.add(inv);
		});
		return code();
	}

	@Test
	public void setupQueryAndConsume() throws Exception {
		h.startSetup(got::add);
		assertEquals(0, code());
		Stub.setOwnedForTest("a");
		Stub.setOwnedForTest("b");
		assertEquals(0, query());
		Inventory inv = (Inventory) await();
		assertEquals("[a, b]", new TreeSet<>(inv.getAllOwnedSkus()).toString());
		Purchase a = inv.getPurchase("a"), b = inv.getPurchase("b");
		assertEquals("stub-token-a", a.getToken());
		h.consumeAsync(a, (p, r) -> got.add(r));
		assertEquals(0, code());
		// Results come back in list order: a was consumed above, so its result is 8, while b's is
		// 0.
		h.consumeAsync(Arrays.asList(a, b), (ps, rs) -> got.addAll(rs));
		assertEquals(8, code());
		assertEquals(0, code());
		assertEquals(0, query());
		assertTrue(((Inventory) await()).getAllOwnedSkus().isEmpty());
		// A purchase with an empty token fails with IABHELPER_MISSING_TOKEN.
		h.consumeAsync(new Purchase("inapp", "{\"productId\":\"x\"}", ""), (p, r) -> got.add(r));
		assertEquals(IabHelper.IABHELPER_MISSING_TOKEN, code());
		h.launchPurchaseFlow(null, "a", 1, (r, p) -> got.add(r));
		assertEquals(4, code());
		h.dispose();
		// After dispose, a query gives 3 and a null inventory.
		assertEquals(3, query());
		assertNull(await());
	}

	@Test
	public void setupFailsWhenServiceCannotBind() throws Exception {
		// When the billing service cannot bind, setup reports 3, and InAppPurchase shows a toast
		// and reports a not bought.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		h.startSetup(got::add);
		assertEquals(3, code());
		InAppPurchase p = new InAppPurchase(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "key");
		p.askForPurchase("a");
		assertEquals("Purchase is not available now.", ShadowToast.getTextOfLatestToast());
		assertFalse(p.is_inApp_done("a"));
	}
}
