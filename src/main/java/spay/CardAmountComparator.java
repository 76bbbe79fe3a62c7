/*
 * Orders payment tools by amount, largest first; tools without amount data are compared as null.
 */
package spay;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody;

public final class CardAmountComparator implements Comparator {
    public CardAmountComparator() {
    }

    @Override
    public final int compare(Object object0, Object object1) {
        // The arguments are swapped, because the second tool's amount is compared against the
        // first's. Example: amounts 500 and 200 give compareValues(200, 500) < 0, which puts 500
        // first. compareValues ranks null below any value, so with the swap, tools without amount
        // data sort last.
        ListOfCardsResponseBody.PaymentToolInfo.Tool.AmountData amountData0 = ((ListOfCardsResponseBody.PaymentToolInfo.Tool) object1).getAmountData();
        Long long0 = amountData0 == null ? null : Long.valueOf(amountData0.getAmount());
        ListOfCardsResponseBody.PaymentToolInfo.Tool.AmountData amountData1 = ((ListOfCardsResponseBody.PaymentToolInfo.Tool) object0).getAmountData();
        return ComparisonsKt.compareValues(long0, (amountData1 == null ? null : Long.valueOf(amountData1.getAmount())));
    }
}
