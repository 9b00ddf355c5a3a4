package app.purchase;

import g3.Tagged;

// 인덱스 값 하나를 담는 Tagged 구현
public final class IndexHolder implements Tagged {
    public final int index;

    /**
     * Holds only a fixed integer index.
     */
    public IndexHolder(int i) {
        this.index = i;
    }
}
