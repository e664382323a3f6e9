/*
 * Stand-in for the app store and its billing service, which can't be had here. It is not a store:
 * every purchase is answered unpaid, unless a test's own call to answerPaid(true) says otherwise.
 */
package billing;

public class Store {
    private static boolean paid;

    /**
     * For tests only: whether purchases are answered paid from now on.
     */
    public static void answerPaid(boolean paid) {
        Store.paid = paid;
    }

    /**
     * Asks the store for the product; true when the user has paid for it.
     */
    public static boolean purchase(String productId) {
        return paid;
    }
}
