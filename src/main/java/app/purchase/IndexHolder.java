package app.purchase;

// 인덱스 값 하나를 담는 홀더
public final class IndexHolder {
    public final int index;

    /**
     * Holds only a fixed integer index.
     */
    public IndexHolder(int i) {
        this.index = i;
    }
}
