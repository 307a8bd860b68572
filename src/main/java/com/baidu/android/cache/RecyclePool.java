package com.baidu.android.cache;

import java.util.ArrayList;

/**
 * Recycler for a class
 */
public class RecyclePool<T> {
    // the pool
    private ArrayList<T> pool = new ArrayList<>();
    private final int maxPoolSize;

    public RecyclePool(int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
    }
    /**
     * recycle a object
     *
     * @param obj
     */
    public synchronized void recycle(T obj){
        if(null == obj){
            return;
        }
        // When full, the most recently pooled object is dropped so the size stays at maxPoolSize.
        if(pool.size() >= maxPoolSize){
            pool.remove(pool.size()-1);
        }
        pool.add(obj);
    }

    /**
     * get a recycled object
     *
     * @return obj of T, or null if the pool is empty
     */
    public synchronized T get(){
        // LIFO order; null slots are skipped, though recycle never adds null.
        while(pool.size() > 0){
            T obj = pool.remove(pool.size() -1);
            if(null != obj){
                return obj;
            }
        }
        return null;
    }
}
