/*
 * Target type for Gson: the asset's "RECORDS" array becomes records, with one Serializable Entry
 * per country so that an entry can travel in an Intent.
 */
package com.solvabex.besttravel.module.user.countryCode.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CountryEncode {
    @SerializedName("RECORDS")
    public ArrayList<Entry> records;

    public class Entry implements Serializable {

        public static final String COUNTRY_CODE_KEY = "COUNTRY_CODE_KEY";
        private static final long serialVersionUID = 1L;
        /**
         * Stays "#" unless assignSortLetters finds an A-Z pinyin initial.
         */
        public String sortLetter = "#";
        public String area;
        public String cCode;
        public String cName;
        public String eName;

        public String getInfo() {
            return cName + " +" + cCode;
        }

    }
}
