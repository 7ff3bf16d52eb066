/*
 * Defines the parcelable values that carry a category choice between screens, plus a nested bean
 * tree of status, info and category data. ClassesItemGroupInfo and ClassesItemInfo hold string
 * fields and base equality on the integer parsed from id. SelectedMap keys lists of items by group
 * in an ArrayMap, so id-based equality decides which group an add or remove hits, and
 * ClassesItemModel pairs one group with one item. Each parcelable writes its fields in one fixed
 * order and reads them back in that same order, so the two methods must change together.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesContract_javamodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import app.contract.classes.ClassesContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL") public class ClassesModelImpl implements ClassesContract.ClassesMarker {

    /**
     * Maps each category group to the items chosen in it; the activity reads it from an intent
     * extra under KEY and returns its first pick under KEY_GROUP and KEY_CHILD, with REQUEST_CODE
     * as the result code.
     */
    public static class SelectedMap implements Parcelable {
        public static final transient int REQUEST_CODE = 100;
        public static final transient String KEY = "SelectedMap";
        public static final transient String KEY_GROUP = "KEY_GROUP";
        public static final transient String KEY_CHILD = "KEY_CHILD";

        /**
         * Lookups use ClassesItemGroupInfo.hashCode and equals, so two group objects with the same
         * numeric id share one entry.
         */
        private ArrayMap<ClassesItemGroupInfo, ArrayList<ClassesItemInfo>> selectedMap = new ArrayMap<>();

        public SelectedMap() {
        }

        protected SelectedMap(Parcel in) {
            // Reads exactly what writeToParcel wrote: a count, then for each entry the group
            // followed by its item list.
            int size = in.readInt();
            // Sized to the count so the loop does not grow the map.
            selectedMap = new ArrayMap<>(size);
            for (int i = 0; i < size; ++i) {
                // Each group is read with its own class loader and each list through
                // ClassesItemInfo.CREATOR.
                selectedMap.put(in.readParcelable(ClassesItemGroupInfo.class.getClassLoader()),
                        in.createTypedArrayList(ClassesItemInfo.CREATOR));
            }
        }

        public static final Creator<SelectedMap> CREATOR = new Creator<SelectedMap>() {
            @Override public SelectedMap createFromParcel(Parcel in) {
                return new SelectedMap(in);
            }

            @Override public SelectedMap[] newArray(int size) {
                return new SelectedMap[size];
            }
        };

        public void add(ClassesItemGroupInfo group, ClassesItemInfo child) {
            // A null group is ignored; a null child is still added to the list.
            if (group == null) return;
            // The list is created on first use, so get(group) returns a list after any add with a
            // non-null group.
            ArrayList<ClassesItemInfo> children = selectedMap.get(group);
            if (children == null) {
                children = new ArrayList<>();
                selectedMap.put(group, children);
            }
            children.add(child);
        }

        public void add(ClassesItemGroupInfo group, ArrayList<ClassesItemInfo> children) {
            // Replaces any existing list for the group rather than merging; a null group or null
            // list is stored as given.
            selectedMap.put(group, children);
        }

        /**
         * Returns the live map held in this field, so changes made through it change this
         * selection.
         */
        public ArrayMap<ClassesItemGroupInfo, ArrayList<ClassesItemInfo>> get() {
            return selectedMap;
        }

        public ArrayList<ClassesItemInfo> get(ClassesItemGroupInfo group) {
            return selectedMap.get(group);
        }

        /**
         * @return true if this operation was successful
         */
        public boolean remove(ClassesItemGroupInfo group, ClassesItemInfo child) {
            // Returns false for a null group, an unknown group, or a child not in the list; a
            // group left empty keeps its entry.
            if (group == null) return false;
            ArrayList<ClassesItemInfo> children = selectedMap.get(group);
            if (children != null) {
                // ArrayList.remove uses ClassesItemInfo.equals, so the first item with the same
                // numeric id as child is removed, not only the same object.
                return children.remove(child);
            }
            return false;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            // The count goes first so the constructor knows how many group and list pairs to read.
            dest.writeInt(selectedMap.size());
            for (Map.Entry<ClassesItemGroupInfo, ArrayList<ClassesItemInfo>> entry : selectedMap.entrySet()) {
                dest.writeParcelable(entry.getKey(), flags);
                // writeTypedList writes each item through ClassesItemInfo.writeToParcel, which
                // leaves out isSelected.
                dest.writeTypedList(entry.getValue());
            }
        }
    }

    /**
     * 分类选择数据类
     */
    public static class ClassesItemModel implements Parcelable {
        /**
         * Either part may be null; writeParcelable and readParcelable carry a null through.
         */
        private ClassesItemGroupInfo classesItemGroupInfo;
        private ClassesItemInfo classesItemInfo;

        /**
         * Reads the group before the item, matching the order in writeToParcel.
         */
        protected ClassesItemModel(Parcel in) {
            classesItemGroupInfo = in.readParcelable(ClassesItemGroupInfo.class.getClassLoader());
            classesItemInfo = in.readParcelable(ClassesItemInfo.class.getClassLoader());
        }

        public static final Creator<ClassesItemModel> CREATOR = new Creator<ClassesItemModel>() {
            @Override public ClassesItemModel createFromParcel(Parcel in) {
                return new ClassesItemModel(in);
            }

            @Override public ClassesItemModel[] newArray(int size) {
                return new ClassesItemModel[size];
            }
        };

        public ClassesItemModel(ClassesItemGroupInfo classesItemGroupInfo, ClassesItemInfo classesItemInfo) {
            this.classesItemGroupInfo = classesItemGroupInfo;
            this.classesItemInfo = classesItemInfo;
        }

        public ClassesItemGroupInfo getClassesItemGroupInfo() {
            return classesItemGroupInfo;
        }

        public ClassesItemInfo getClassesItemInfo() {
            return classesItemInfo;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(classesItemGroupInfo, flags);
            dest.writeParcelable(classesItemInfo, flags);
        }
    }

    /**
     * 分类选择数据类
     */
    public static class ClassesItemInfo implements Parcelable {

        /**
         * id doubles as the identity: hashCode and equals use its integer value.
         */
        private String id;
        private String title;
        private String pid;
        private String icon;
        private String description;
        private String sort;
        /**
         * Kept only in memory: neither the parcel constructor nor writeToParcel carries it, so an
         * item rebuilt from a parcel starts unselected.
         */
        private boolean isSelected;

        /**
         * Reads six strings in the same order writeToParcel writes them.
         */
        protected ClassesItemInfo(Parcel in) {
            id = in.readString();
            title = in.readString();
            pid = in.readString();
            icon = in.readString();
            description = in.readString();
            sort = in.readString();
        }

        public ClassesItemInfo(String id, String title, String pid, String icon, String description, String sort) {
            this.id = id;
            this.title = title;
            this.pid = pid;
            this.icon = icon;
            this.description = description;
            this.sort = sort;
        }

        /**
         * Used by SelectedMap's createTypedArrayList to rebuild each item.
         */
        public final static Parcelable.Creator<ClassesItemInfo> CREATOR = new Creator<ClassesItemInfo>() {
            @Override public ClassesItemInfo createFromParcel(Parcel in) {
                return new ClassesItemInfo(in);
            }

            @Override public ClassesItemInfo[] newArray(int size) {
                return new ClassesItemInfo[size];
            }
        };

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override public boolean equals(Object o) {
            // Two items are equal when their hash codes match, so ids "7" and "07" both hash to 7
            // and compare equal; items without a numeric id fall back to identity hashes.
            return o != null && hashCode() == o.hashCode();
        }

        @Override public int hashCode() {
            int _hashCode = 0;
            try {
                // An empty or null id gives 0; a non-numeric id such as "a1" makes parseInt throw,
                // the exception is logged and the value stays 0.
                _hashCode = !TextUtils.isEmpty(this.id) ? Integer.parseInt(this.id) : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 0 means no usable id, so Object's identity hash is used; an id of "0" lands here
            // too, while an id of "42" returns 42.
            return _hashCode == 0 ? super.hashCode() : _hashCode;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(pid);
            dest.writeString(icon);
            dest.writeString(description);
            dest.writeString(sort);
        }
    }

    public static class ClassesItemGroupInfo implements Parcelable {

        /**
         * As with items, the numeric value of id sets hashCode and equals, which is what
         * SelectedMap keys on.
         */
        private String id;
        private String title;
        private String pid;
        private String description;
        private String sort;

        /**
         * Package-private, so outside this package groups are rebuilt from a parcel through
         * CREATOR; reads the five strings in writeToParcel's order.
         */
        ClassesItemGroupInfo(Parcel in) {
            id = in.readString();
            title = in.readString();
            pid = in.readString();
            description = in.readString();
            sort = in.readString();
        }

        public ClassesItemGroupInfo(String id, String title, String pid, String description, String sort) {
            this.id = id;
            this.title = title;
            this.pid = pid;
            this.description = description;
            this.sort = sort;
        }

        /**
         * readParcelable finds this field when SelectedMap and ClassesItemModel restore their
         * groups.
         */
        public final static Parcelable.Creator<ClassesItemGroupInfo> CREATOR = new Creator<ClassesItemGroupInfo>() {
            @Override public ClassesItemGroupInfo createFromParcel(Parcel in) {
                return new ClassesItemGroupInfo(in);
            }

            @Override public ClassesItemGroupInfo[] newArray(int size) {
                return new ClassesItemGroupInfo[size];
            }
        };


        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        @Override public boolean equals(Object o) {
            // Equal hash codes mean equal groups, so a key held in SelectedMap matches any group
            // with the same numeric id.
            return hashCode() == o.hashCode();
        }

        @Override public int hashCode() {
            int _hashCode = 0;
            try {
                // Same id parsing as ClassesItemInfo.hashCode: an id of "15" yields 15, while an
                // empty, non-numeric or zero id falls back to Object's identity hash.
                _hashCode = !TextUtils.isEmpty(this.id) ? Integer.parseInt(this.id) : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _hashCode == 0 ? super.hashCode() : _hashCode;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the parcel constructor; description comes before sort,
            // and there is no icon.
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(pid);
            dest.writeString(description);
            dest.writeString(sort);
        }
    }

    /**
     * Plain holder of a status code, an info string and a DataBean, which holds category fields
     * and a list of GroupDataBean, each holding a list of ChildDataBean. These are non-static
     * inner classes, so each instance is tied to an instance of its enclosing class.
     */
    public class ClassesDataModel {

        private int status;
        private String info;
        private DataBean data;

        public int getStatus() {
            return status;
        }

        public String getInfo() {
            return info;
        }

        public DataBean getData() {
            return data;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public class DataBean {

            private String id;
            private String title;
            private String pid;
            private String description;
            private String sort;
            /**
             * Only DataBean carries update_time; groups and children do not.
             */
            private String update_time;
            private String icon;
            /**
             * Child groups of this category; null until setData is called.
             */
            private List<GroupDataBean> data;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPid() {
                return pid;
            }

            public String getDescription() {
                return description;
            }

            public String getSort() {
                return sort;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public String getIcon() {
                return icon;
            }

            public List<GroupDataBean> getData() {
                return data;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setData(List<GroupDataBean> data) {
                this.data = data;
            }

            public class GroupDataBean {

                private String id;
                private String title;
                private String pid;
                private String description;
                private String sort;
                private String icon;
                /**
                 * Items inside this group; null until setData is called.
                 */
                private List<ChildDataBean> data;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getPid() {
                    return pid;
                }

                public String getDescription() {
                    return description;
                }

                public String getSort() {
                    return sort;
                }

                public List<ChildDataBean> getData() {
                    return data;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }

                public void setData(List<ChildDataBean> data) {
                    this.data = data;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public class ChildDataBean {

                    private String id;
                    private String title;
                    private String pid;
                    private String description;
                    private String sort;
                    private String icon;

                    public String getIcon() {
                        return icon;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getPid() {
                        return pid;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public String getSort() {
                        return sort;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public void setPid(String pid) {
                        this.pid = pid;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public void setSort(String sort) {
                        this.sort = sort;
                    }

                    /**
                     * Children hash by the integer value of id, with Object's identity hash when
                     * id is empty, non-numeric or zero.
                     */
                    @Override public int hashCode() {
                        int _hashCode = 0;
                        try {
                            _hashCode = !TextUtils.isEmpty(this.id) ? Integer.parseInt(this.id) : 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return _hashCode == 0 ? super.hashCode() : _hashCode;
                    }
                }

                /**
                 * Two distinct group beans with the id "5" compare equal, because both hash to 5.
                 */
                @Override public boolean equals(Object o) {
                    return hashCode() == o.hashCode();
                }

                /**
                 * Same id-to-int rule as ChildDataBean.hashCode.
                 */
                @Override public int hashCode() {
                    int _hashCode = 0;
                    try {
                        _hashCode = !TextUtils.isEmpty(this.id) ? Integer.parseInt(this.id) : 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return _hashCode == 0 ? super.hashCode() : _hashCode;
                }
            }
        }
    }
}
