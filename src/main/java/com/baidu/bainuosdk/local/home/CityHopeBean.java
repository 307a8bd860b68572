/*
 * A serializable pair of a city code and an int hope status; equality and hash depend only on the
 * code.
 */
package com.baidu.bainuosdk.local.home;

import android.text.TextUtils;

import com.baidu.bainuosdk.local.KeepAttr;

import java.io.Serializable;

public class CityHopeBean implements KeepAttr,Serializable{
    private static final long serialVersionUID = 8485916181719714577L;

    public String mCityCode;
    public int mHopeStatus;

    public CityHopeBean(String cityCode, int hopeStatus) {
        mCityCode = cityCode;
        mHopeStatus = hopeStatus;
    }

    /**
     * Consistent with equals: beans with the same code share this value, and a null code gives 0.
     */
    @Override
    public int hashCode() {
        if (mCityCode != null) {
            return mCityCode.hashCode();
        }
        return 0;
    }

    /**
     * Equal to the same instance, to a String equal to a non-empty code, or to another bean with
     * the same non-null code; mHopeStatus is ignored. Two distinct beans with null codes are never
     * equal. For code "abc", bean.equals("abc") is true while "abc".equals(bean) is false.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            if (this == o) {
                result = true;
            } else if (String.class.isInstance(o)) {
                if (!TextUtils.isEmpty(mCityCode)) {
                    result = mCityCode.equals(o) ? true : false;
                }
            } else if (CityHopeBean.class.isInstance(o)) {
                CityHopeBean cityBean = (CityHopeBean) o;
                if (mCityCode != null && mCityCode.equals(cityBean.mCityCode)) {
                    result = true;
                } else if (mCityCode != null
                        && cityBean.mCityCode != null) {
                    result = mCityCode.equals(cityBean.mCityCode)? true : false;
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return mCityCode;
    }
}
