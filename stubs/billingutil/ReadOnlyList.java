// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billingutil;

public abstract class ReadOnlyList {
    public abstract Object get(int index);

    public abstract int size();

    public boolean isEmpty() {
        return size() == 0;
    }

    public ReadOnlyListIterator iterator() {
        return new ReadOnlyListIterator(this);
    }
}
