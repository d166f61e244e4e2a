// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billingutil;

public final class ReadOnlyListIterator {
    public final ReadOnlyList list;
    public int index;

    public ReadOnlyListIterator(ReadOnlyList list) {
        this.list = list;
    }

    public boolean hasNext() {
        return index < list.size();
    }

    public Object next() {
        return list.get(index++);
    }
}
