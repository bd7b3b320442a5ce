/*
 * Keeps a static pool of up to 20 exit positions. set loads x,y pairs, obtain pops the last entry,
 * and free pushes a position and swaps it with a random earlier entry, so later pops come out in
 * shuffled order.
 */
package com.eltara.catchcandies.world;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * 出口位置池
 */
public class TransferExitPositionManager {

    private static Vector2[] freePositions = new Vector2[20];
    private static int size = 0;
    private static Vector2 tmp;
    
    static {
        for (int i = 0;i <freePositions.length;i++) {
            freePositions[i] = new Vector2();
        }
    }

    /**
     * Appends after existing entries, one position per pair of strings: {"1","2","3","4"} adds
     * (1,2) and (3,4).
     */
    public static void set(String[] sAry) {
        for(int i = 0;i<sAry.length;i+=2) {
            freePositions[size++].set(Float.parseFloat(sAry[i]),
                    Float.parseFloat(sAry[i+1]));
        }
    }
    /**
     * 取出最后一个位置，没有时返回null
     * @return
     */
    public static Vector2 obtain() {
        // The returned vector stays in the array, and the next free into that slot overwrites it,
        // so callers should copy it.
        return size>=1?freePositions[--size] : null;
    }

    public static Vector2 obtain(int i) {
        return (0<=i && i<size)?freePositions[i] : null;
    }
    public static void swap(int first,int second) {
        tmp = freePositions[second];
        freePositions[second] = freePositions[first];
        freePositions[first] = tmp;
    }

    /**
     * 放回位置，叠在size-1，再与随机一个位置交换
     * @param value 回收的出口位置
     */
    public static void free(Vector2 value) {
        freePositions[size++].set(value);
        if(size>=2) {
            // MathUtils.random(n) is inclusive, so the new entry swaps with any index from 0 to
            // size-2.
            swap(MathUtils.random(size-2), size-1);
        }
    }

    /**
     * 放回位置，叠在size-1，再与随机一个位置交换
     * @param x 回收的出口位置x
     * @param y 回收的出口位置y
     */
    public static void free(float x ,float y) {
        freePositions[size++].set(x,y);
        if(size>=2) {
            swap(MathUtils.random(size-2), size-1);
        }
    }


    /**
     * 清空所有位置
     */
    public static void clear() {
        // Only the count is reset; the vectors are kept and reused by later set or free calls.
        size = 0;
    }

    public static int getSize() {
        return size;
    }
}
