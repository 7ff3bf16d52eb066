/*
 * Describes two JSON answers for Gson and lets picked places move between screens.
 * CityLabelModelImpl holds a status, an info and a list of city labels. CityLibs holds a tree:
 * each Country's data holds Provice entries, each Provice's data holds City entries, and each
 * City's data holds Area entries. Every Parcelable node writes its id, then its title, then its
 * child list, and its Parcel constructor reads them back in that order. Parcelling one node
 * therefore carries its whole subtree with it.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson models of the tag API (getCityTags: the city labels) and of the country API (getCountries:
 * CityLibs, the country - province - city - area tree). The place classes are Parcelable, because
 * picks travel as Parcelable extras. They are not also Serializable: a type that is both makes
 * the callers' Intent.putExtra calls ambiguous.
 */
public class CityLabelModelImpl {

    /**
     * Gson fills fields by name, so each name must match its JSON key; a renamed field stays at
     * its default after parsing.
     */
    private int status;
    private String info;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    /**
     * data of the city tag response.
     */
    public static class DataBean {

        /**
         * The JSON nests data three levels deep; the label list itself is DataBean1.data.
         */
        private DataBean1 data;

        public static class DataBean1 {

            /**
             * Stays null when the JSON has no such key, because Gson only sets the fields it
             * finds.
             */
            private ArrayList<DataBean2> data;

            /**
             * One city label.
             */
            public static class DataBean2 implements Parcelable, Serializable {

                /**
                 * The id travels through the Parcel together with the title, but only the title
                 * has a getter.
                 */
                private String id;
                private String title;

                public DataBean2() {
                }

                protected DataBean2(Parcel in) {
                    // Reads id, then title, the same order writeToParcel uses; the two must change
                    // together.
                    id = in.readString();
                    title = in.readString();
                }

                public String getTitle() {
                    return title;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(title);
                }

                public static final Creator<DataBean2> CREATOR = new Creator<DataBean2>() {
                    @Override
                    public DataBean2 createFromParcel(Parcel in) {
                        return new DataBean2(in);
                    }

                    @Override
                    public DataBean2[] newArray(int size) {
                        return new DataBean2[size];
                    }
                };
            }
        }
    }

    /**
     * Response of the country API.
     */
    public static class CityLibs {

        /**
         * Has the same status, info and data shape as the label response, but data here leads to
         * countries.
         */
        private int status;
        private String info;
        private DataBean data;

        public int getStatus() {
            return status;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            /**
             * Top of the place tree. Provinces, cities and areas hang below it, each in a field
             * that is also named data.
             */
            private ArrayList<Country> data;

            public ArrayList<Country> getData() {
                return data;
            }

            public static class Country implements Parcelable {

                private String id;
                private String title;
                private ArrayList<Provice> data;

                public Country() {
                }

                protected Country(Parcel in) {
                    // Reads id and title, then the provinces. createTypedArrayList rebuilds each
                    // Provice through its CREATOR, which in turn rebuilds that province's cities
                    // and areas, so this one call restores the whole subtree. A list that was null
                    // when written comes back null, not empty.
                    id = in.readString();
                    title = in.readString();
                    data = in.createTypedArrayList(Provice.CREATOR);
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public ArrayList<Provice> getData() {
                    // Returns the stored list itself, or null when the JSON had none.
                    return data;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes in the order the Parcel constructor reads. Every nested city and area
                    // is written too, so a Country with many provinces makes a large Parcel.
                    dest.writeString(id);
                    dest.writeString(title);
                    dest.writeTypedList(data);
                }

                public static final Creator<Country> CREATOR = new Creator<Country>() {
                    @Override
                    public Country createFromParcel(Parcel in) {
                        return new Country(in);
                    }

                    @Override
                    public Country[] newArray(int size) {
                        return new Country[size];
                    }
                };

                public static class Provice implements Parcelable {

                    private String id;
                    private String title;
                    private ArrayList<City> data;

                    public Provice() {
                    }

                    protected Provice(Parcel in) {
                        // Reads id and title, then the cities through City.CREATOR, matching
                        // writeToParcel below.
                        id = in.readString();
                        title = in.readString();
                        data = in.createTypedArrayList(City.CREATOR);
                    }

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public ArrayList<City> getData() {
                        // ChoiceAreaDialog hands this list to its city wheel as is.
                        return data;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(id);
                        dest.writeString(title);
                        // Writes the cities last. Each City then writes its own areas, so the
                        // order id, title, children holds at every level of the tree.
                        dest.writeTypedList(data);
                    }

                    public static final Creator<Provice> CREATOR = new Creator<Provice>() {
                        @Override
                        public Provice createFromParcel(Parcel in) {
                            return new Provice(in);
                        }

                        @Override
                        public Provice[] newArray(int size) {
                            return new Provice[size];
                        }
                    };

                    public static class City implements Parcelable {

                        private String id;
                        private String title;
                        private ArrayList<Area> data;

                        public City() {
                        }

                        protected City(Parcel in) {
                            // Reads id, title and then the areas, the same order writeToParcel
                            // uses.
                            id = in.readString();
                            title = in.readString();
                            data = in.createTypedArrayList(Area.CREATOR);
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getTitle() {
                            return title;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }

                        public ArrayList<Area> getData() {
                            // ChoiceAreaDialog.showAreas hands this list to the area wheel.
                            return data;
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(id);
                            dest.writeString(title);
                            dest.writeTypedList(data);
                        }

                        public static final Creator<City> CREATOR = new Creator<City>() {
                            @Override
                            public City createFromParcel(Parcel in) {
                                return new City(in);
                            }

                            @Override
                            public City[] newArray(int size) {
                                return new City[size];
                            }
                        };

                        /**
                         * Leaf of the tree: it has only an id and a title, and no child list.
                         */
                        public static class Area implements Parcelable {

                            private String id;
                            private String title;

                            public Area() {
                            }

                            protected Area(Parcel in) {
                                // Reads id, then title, the order writeToParcel writes them.
                                id = in.readString();
                                title = in.readString();
                            }

                            public String getId() {
                                return id;
                            }

                            public void setId(String id) {
                                this.id = id;
                            }

                            public String getTitle() {
                                return title;
                            }

                            public void setTitle(String title) {
                                this.title = title;
                            }

                            @Override
                            public int describeContents() {
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel dest, int flags) {
                                dest.writeString(id);
                                dest.writeString(title);
                            }

                            /**
                             * City's Parcel constructor passes this CREATOR to
                             * createTypedArrayList to rebuild each Area.
                             */
                            public static final Creator<Area> CREATOR = new Creator<Area>() {
                                @Override
                                public Area createFromParcel(Parcel in) {
                                    return new Area(in);
                                }

                                @Override
                                public Area[] newArray(int size) {
                                    return new Area[size];
                                }
                            };
                        }
                    }
                }
            }
        }
    }
}
