/*
 * Carries a user filter choice as parallel string and index arrays for gender, age and
 * constellation, plus location fields and a hasFilter flag. The string arrays hold the type
 * strings of the nested enums. The no-argument constructor preselects each group's all value with
 * index 0, and the three-array constructor takes the caller's arrays as given.
 */
package com.baidu.searchbox.sociality.data;

import java.io.Serializable;

/**
 * Holds the user filter attributes.
 */
public class FilterData implements Serializable {

    /**
     * Age range filter values.
     */
    public enum Age {
        /**
         * Each type string is the ordinal plus one, so ageBelow20 is 1 and ageAll is 6.
         */
        ageBelow20("1"), age20To30("2"), age30To40("3"), age40To50("4"), ageAbove50("5"), ageAll("6");
        public String type;

        private Age(String type) {
            this.type = type;
        }
    }

    /**
     * Constellation filter values.
     */
    public enum Constell {
        /**
         * Here the type string equals the ordinal, running from 0 up to 12 for all.
         */
        shuiping("0"), shuangyu("1"), baiyang("2"), jinniu("3"), shuangzi("4"), juxie("5"), shizi("6"), chunv("7"), tianping("8"), tianxie("9"), sheshou("10"), mojie("11"), all("12");
        public String type;

        private Constell(String type) {
            this.type = type;
        }
    }

    /**
     * Kinds of filter attribute.
     */
    public enum FilterType {
        age, gender, contell
    }

    /**
     * Gender filter values.
     */
    public enum Gender {
        /**
         * Type strings do not follow declaration order: femal has ordinal 1 but type 0, and all
         * has type 2.
         */
        male("1"), femal("0"), all("2");
        public String type;

        private Gender(String type) {
            this.type = type;
        }
    }

    public String[] ages;
    public String[] constellations;
    public String[] genders;
    /**
     * Neither constructor sets it, so it starts false.
     */
    public boolean hasFilter = false;
    public String provinceName;
    public String cityName;
    public String cityCode;
    public Integer[] ageIndexes;
    public Integer[] constellationIndexes;
    public Integer[] genderIndexes;

    public FilterData() {
        this.genders = new String[1];
        this.genders[0] = Gender.all.type;
        this.ages = new String[1];
        this.ages[0] = Age.ageAll.type;
        this.constellations = new String[1];
        this.constellations[0] = Constell.all.type;
        this.genderIndexes = new Integer[1];
        this.genderIndexes[0] = 0;
        this.ageIndexes = new Integer[1];
        this.ageIndexes[0] = 0;
        this.constellationIndexes = new Integer[1];
        this.constellationIndexes[0] = 0;
    }

    /**
     * Only the three string arrays are set, and they are stored by reference; the index arrays and
     * location fields stay null.
     */
    public FilterData(String[] genders, String[] ages, String[] contellation) {
        this.genders = genders;
        this.ages = ages;
        this.constellations = contellation;
    }
}
