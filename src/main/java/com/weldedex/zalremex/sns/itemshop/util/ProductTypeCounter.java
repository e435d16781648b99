package com.weldedex.zalremex.sns.itemshop.util;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 상품 유형 업데이트
 */
public final class ProductTypeCounter {
    /** 개수 저장 : 맵 */
    private HashMap<String, Integer> counts;

    /** 전체 개수 */
    private AtomicInteger totalCount;

    /**
     * The "All" key in counts is kept equal to totalCount by increment and decrement.
     */
    public ProductTypeCounter() {
        counts = new HashMap<String, Integer>();
        totalCount = new AtomicInteger(0);
    }

    // Singleton pattern
    /** 상품 타입 인스턴스 */
    public static ProductTypeCounter instance;

    /**
     * 클래스 인스턴스 획득
     * @return 타입 개수 담고 있는 인스턴스 반환
     */
    public static ProductTypeCounter getInstance() {
        // Lazily creates the shared counter; use newInstance to start from zero.
        if (instance == null) {
            instance = new ProductTypeCounter();
        }

        return instance;
    }

    /**
     * 클래스의 새 인스턴스 가져옴
     * @return 타입 개수 담고 있는 객체
     */
    public static ProductTypeCounter newInstance() {
        // Replaces the shared instance, so every earlier count is dropped for all callers of
        // getInstance.
        instance = new ProductTypeCounter();
        return instance;
    }

    /**
     * 카운터를 증가시킨다.
     * @param type 카운터 할 타입 종류
     */
    public final void increment(String type) {
        if (counts.get(type) != null) {
            counts.put(type, counts.get(type).intValue() + 1);
        } else {
            counts.put(type, Integer.valueOf(1));
        }
        counts.put("All", Integer.valueOf(totalCount.incrementAndGet()));
    }

    /**
     * 카운터를 감소시킨다.
     * @param type 감소할 타입
     */
    public final void decrement(String type) {
        // An unknown type is ignored and the total is left unchanged; a known type is not clamped
        // at zero.
        if (counts.get(type) != null) {
            counts.put(type, counts.get(type).intValue() - 1);
            counts.put("All", Integer.valueOf(totalCount.decrementAndGet()));
        }
    }

    /**
     * 매개변수 타입에 대한 개수 조사
     * @param type 제품 종류
     * @return     제품 종류에 대한 개수 반환
     */
    public final int getCount(final String type) {
        // Unknown types give 0, and "All" gives 0 until the first increment.
        return counts.get(type) != null ? counts.get(type).intValue() : 0;
    }
}
