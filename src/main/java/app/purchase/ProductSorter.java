package app.purchase;

import java.util.ArrayList;

import app.billing.BillingResult;
import app.billing.ProductDetails;
import kotlin.jvm.internal.Ref;
import y3.Checks;

// 상품 설명 첫 글자(숫자)를 순번으로 삼아 상품을 정렬하는 상세 정보 리스너
public final class ProductSorter {
    public final Ref.ObjectRef productSortedList;
    public final PurchaseScreen this$0;

    public ProductSorter(PurchaseScreen purchaseScreen, Ref.ObjectRef viewRef) {
        this.productSortedList = viewRef;
        this.this$0 = purchaseScreen;
    }

    public final void onProductDetailsResponse(BillingResult billingResult, ArrayList arrayList) {
        Ref.ObjectRef viewRef = this.productSortedList;
        Checks.checkNotNullParameter(viewRef, "$productSortedList");
        PurchaseScreen purchaseScreen = this.this$0;
        Checks.checkNotNullParameter(purchaseScreen, "this$0");
        Checks.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.responseCode == 0) {
            // A product is placed at the slot given by the digit at the start of its description, so
            // "3abc" goes to index 3.
            for (ProductDetails productDetails : (ArrayList<ProductDetails>) arrayList) {
                // Descriptions shorter than 2 characters, or that don't start with '0' to '9', are
                // skipped.
                if (productDetails.description.toString().length() >= 2) {
                    String str = productDetails.description;
                    char charAt = str.toString().charAt(0);
                    int i = -1;
                    if (('0' >= charAt ? charAt == '0' ? 0 : -1 : 1) >= 0) {
                        char charAt2 = str.charAt(0);
                        if (charAt2 >= '9') {
                            i = charAt2 == '9' ? 0 : 1;
                        }
                        if (i <= 0) {
                            ((ArrayList) viewRef.element).set(str.charAt(0) - '0', productDetails);
                        }
                    }
                }
            }
        }
        ArrayList arrayList2 = purchaseScreen.products;
        arrayList2.clear();
        int i2 = 0;
        // Reads 20 slots, so the list must hold at least 20 entries; empty slots are skipped,
        // which keeps the digit order.
        while (i2 < 20) {
            if (((ArrayList) viewRef.element).get(i2) != null) {
                arrayList2.add(((ArrayList) viewRef.element).get(i2));
            }
            i2++;
        }
    }
}
