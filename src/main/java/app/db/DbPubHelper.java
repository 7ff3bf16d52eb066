/*
 * Keeps one shared SQLiteOpenHelper for the local database that stores draft publish data. There
 * are three kinds of draft, a house listing, a service experience and a car service, each with a
 * parent progress table and child tables joined by a shared id column, plus trip_mgn_* media and
 * service-type tables. The schema lives in paired DROP and CREATE string constants:
 * createAllTables runs every CREATE and dropAllTables runs every DROP. onCreate and onUpgrade both
 * go through one switch on the target version. A fresh install and an upgrade to version 2
 * therefore end in the same newly built schema, and an upgrade discards all stored rows.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvabex.besttravel.common.utils.LogUtils;

public class DbPubHelper extends SQLiteOpenHelper {
    /**
     * Name of the database file; every getInstance call opens this same file.
     */
    private static final String DB_NAME = "solvabex.db";
    /**
     * Schema version handed to SQLiteOpenHelper; when an installed database has a lower stored
     * version, onUpgrade runs with this value as newVersion, and the switch there uses it to pick
     * its action.
     */
    public static final int VERSION = 2;
    /**
     * Passed as oldVersion when onCreate forwards to onUpgrade, so a new database is treated like
     * an upgrade from version 1.
     */
    private static final int INITIAL_VERSION = 1;

    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static DbPubHelper instance = null;

    private DbPubHelper(Context context) {
        // A null cursor factory and a null error handler select SQLiteOpenHelper's defaults; the
        // private constructor forces callers through getInstance.
        super(context, DB_NAME, null, VERSION, null);
    }

    /**
     * Synchronized so two threads calling at once cannot build two helpers; only the first
     * caller's Context reaches the helper, and later Context arguments are ignored.
     */
    public static synchronized DbPubHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbPubHelper(context);
        }
        return instance;
    }

    /**
     * drop the publish tables and the trip_mgn_* tables
     */
    private void dropAllTables(SQLiteDatabase db) {
        // 底层信息
        db.execSQL(SQL_DROP_PUB_BASE);

        //民宿发布信息
        db.execSQL(SQL_DROP_PUB_HOUSE);
        // Every DROP uses "if exists", so this succeeds on a database missing some or all tables;
        // no foreign keys are declared, so the order of drops does not matter.
        db.execSQL(SQL_DROP_PUB_HOUSE_UPLOAD);
        db.execSQL(SQL_DROP_PUB_HOUSE_ROOMTYPE);
        db.execSQL(SQL_DROP_PUB_HOUSE_INFO);
        db.execSQL(SQL_DROP_PUB_HOUSE_DEV);
        db.execSQL(SQL_DROP_PUB_CHECKIN);
        db.execSQL(SQL_DROP_CHECKIN_RULE);
        db.execSQL(SQL_DROP_PUB_HOUSE_SPACETYPE);
        db.execSQL(SQL_DROP_PUB_HOUSE_DES);
        db.execSQL(SQL_DROP_PUB_HOUSE_PRICESET);
        db.execSQL(SQL_DROP_HOUSE_PRICESET_RULE);
        db.execSQL(SQL_DROP_PUB_HOUSE_POSITION);
        db.execSQL(SQL_DROP_PUB_HOUSE_DATE);

        //发布体验
        db.execSQL(SQL_DROP_PUB_MGN);
        db.execSQL(SQL_DROP_PUB_MGN_TYPE);
        db.execSQL(SQL_DROP_PUB_MGN_PRICE);
        db.execSQL(SQL_DROP_PUB_MGN_INTRODUCE);
        db.execSQL(SQL_DROP_PUB_MGN_CONTENT);
        db.execSQL(SQL_DROP_PUB_MGN_DATE);
        db.execSQL(SQL_DROP_PUB_MGN_SERVICE_INTRO);
        db.execSQL(SQL_DROP_PUB_MGN_SERVICE_PRICE);

//发布专车
        db.execSQL(SQL_DROP_PUB_CAR_BASE);
        db.execSQL(SQL_DROP_PUB_CAR_ADD_SERVICE);
        db.execSQL(SQL_DROP_PUB_CAR_ADD_SERVICE1);
        db.execSQL(SQL_DROP_PUB_CAR_ADD_SERVICE2);
        db.execSQL(SQL_DROP_PUB_CAR_ADD_SERVICE3);
        db.execSQL(SQL_DROP_PUB_CAR_HOUSE);
        db.execSQL(SQL_DROP_CAR_MESSAGE);
        db.execSQL(SQL_DROP_SERVICE_MESSAGE);
        db.execSQL(SQL_DROP_PUB_CAR_DATE);
        db.execSQL(SQL_DROP_HOSE_CAR_ADD_SERVICE);

        // The trip_mgn_* tables refer to pub_mgn only through their pub_mgn_id text column; they
        // are dropped here too so an upgrade clears them together with the rows they point at.
        db.execSQL(SQL_DROP_TRIP_MGN_IMAGE);
        db.execSQL(SQL_DROP_TRIP_MGN_AUDIO);
        db.execSQL(SQL_DROP_TRIP_MGN_VIDEO);
        db.execSQL(SQL_DROP_TRIP_MGN_SERVICE_TYPE);

    }

    /**
     * create all tables
     */
    private void createAllTables(SQLiteDatabase db) {
        // 底层信息
        db.execSQL(SQL_CREATE_PUB_BASE);

        //民宿发布信息
        db.execSQL(SQL_CREATE_PUB_HOUSE);
        // Each CREATE is a plain "create table" without "if not exists", so running this over
        // existing tables throws SQLException; callers drop first or run it on an empty database.
        db.execSQL(SQL_CREATE_PUB_HOUSE_UPLOAD);
        db.execSQL(SQL_CREATE_PUB_HOUSE_ROOMTYPE);
        db.execSQL(SQL_CREATE_PUB_HOUSE_INFO);
        db.execSQL(SQL_CREATE_PUB_HOUSE_DEV);
        db.execSQL(SQL_CREATE_PUB_CHECKIN);
        db.execSQL(SQL_CREATE_CHECKIN_RULE);
        db.execSQL(SQL_CREATE_PUB_HOUSE_SPACETYPE);
        db.execSQL(SQL_CREATE_PUB_HOUSE_DES);
        db.execSQL(SQL_CREATE_PUB_HOUSE_PRICESET);
        db.execSQL(SQL_CREATE_HOUSE_PRICESET_RULE);
        db.execSQL(SQL_CREATE_PUB_HOUSE_POSITION);
        db.execSQL(SQL_CREATE_PUB_HOUSE_DATE);
//发布体验
        db.execSQL(SQL_CREATE_PUB_MGN);
        db.execSQL(SQL_CREATE_PUB_MGN_TYPE);
        db.execSQL(SQL_CREATE_PUB_MGN_PRICE);
        db.execSQL(SQL_CREATE_PUB_MGN_INTRODUCE);
        db.execSQL(SQL_CREATE_PUB_MGN_CONTENT);
        db.execSQL(SQL_CREATE_PUB_MGN_DATE);
        db.execSQL(SQL_CREATE_PUB_MGN_SERVICE_INTRO);
        db.execSQL(SQL_CREATE_PUB_MGN_SERVICE_PRICE);
//发布专车
        db.execSQL(SQL_CREATE_PUB_CAR_BASE);
        db.execSQL(SQL_CREATE_PUB_CAR_ADD_SERVICE);
        db.execSQL(SQL_CREATE_PUB_CAR_ADD_SERVICE1);
        db.execSQL(SQL_CREATE_PUB_CAR_ADD_SERVICE2);
        db.execSQL(SQL_CREATE_PUB_CAR_ADD_SERVICE3);
        db.execSQL(SQL_CREATE_PUB_CAR_HOUSE);
        db.execSQL(SQL_CREATE_CAR_MESSAGE);
        db.execSQL(SQL_CREATE_SERVICE_MESSAGE);
        db.execSQL(SQL_CREATE_PUB_CAR_DATE);
        db.execSQL(SQL_CREATE_HOSE_CAR_ADD_SERVICE);

        // A new table needs its CREATE here and its DROP in dropAllTables, or an upgrade fails on
        // a table that already exists.
        db.execSQL(SQL_CREATE_TRIP_MGN_IMAGE);
        db.execSQL(SQL_CREATE_TRIP_MGN_AUDIO);
        db.execSQL(SQL_CREATE_TRIP_MGN_VIDEO);
        db.execSQL(SQL_CREATE_TRIP_MGN_SERVICE_TYPE);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Forwards to onUpgrade as if moving from version 1 to VERSION; with VERSION at 2 that
        // takes case 2, whose drops are no-ops on the new empty database before every table is
        // created.
        onUpgrade(db, INITIAL_VERSION, VERSION);
    }

    /**
     * Chooses its work from newVersion alone and ignores oldVersion, so every path to a given
     * target version runs the same steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs oldVersion=1,newVersion=2 on a fresh install because onCreate supplies those
        // values.
        LogUtils.info("DBPubHelper", "oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        switch (newVersion) {
            // Runs only when newVersion is 1, and creates tables without dropping any first.
            case VERSION_1:
                createAllTables(db);
                break;
            // Moving to version 2 discards every stored draft: all tables are dropped and rebuilt,
            // so a database at version 1 opened by this code loses all of its pub_house rows.
            case 2:
                // 升级版本时刷新数据
                dropAllTables(db);
                createAllTables(db);
                break;
            // Any other newVersion does nothing, so raising VERSION needs a new case here, or
            // neither a fresh install nor an upgrade will create tables.
            default:
                break;
        }
    }

    /**
     * Declared after onUpgrade but still usable there as a case label, since it is a static final
     * int with a constant initializer.
     */
    private static final int VERSION_1 = 1;

    /**
     * pub_base
     */
    // 底层信息，ID自增
    private final static String SQL_DROP_PUB_BASE = "drop table if exists pub_base";
    /**
     * Links are held only by values the app writes; no foreign key ties pub_id to a child row, so
     * deleting a child leaves this row in place.
     */
    private final static String SQL_CREATE_PUB_BASE = "create table pub_base"
            + "(_id integer primary key autoincrement,"
            + "pub_id int," // 对应的子表ID
            + "pub_type_id text," //信息类型ID
            + "flag int,"//发布是否完成
            + "param1 text)";

    /**
     * 发布民宿数据库
     */
    //父表（pub_house）
    private static final String SQL_DROP_PUB_HOUSE = "drop table if exists pub_house";
    /**
     * Parent row for one house draft, found by pub_house_id text; each is_*_finished integer
     * records one editing step, kept as an integer because SQLite has no boolean type. Child
     * tables below repeat pub_house_id to join back to this row.
     */
    private static final String SQL_CREATE_PUB_HOUSE = "create table pub_house(_id integer primary key autoincrement," +
            "pub_house_id text," +
            "is_upload_finished integer," +           //上传照片是否完成
            "is_roomtype_finished integer," +         //房间类型是否完成
            "is_houseinfo_finished integer," +        //房屋基本信息是否完成
            "is_housedev_finished integer," +         //房屋配置是否完成
            "is_checkin_finished integer," +          //入住及退房是否完成
            "is_spacetype_finished integer," +        //民宿风貌是否完成
            "is_housedes_finished integer," +         //民宿描述是否完成
            "is_priceset_finished integer," +         //工作日以及周末的价格是否完成
            "is_housepos_finished integer," +        //位置定位是否完成
            "is_housedate_finished integer," + //房间的入住时间段限制是否完成
            "param1 text" +
            ")";
    //子表（pub_house_upload）
    private static final String SQL_DROP_PUB_HOUSE_UPLOAD = "drop table if exists pub_house_upload";
    /**
     * Holds many image rows per pub_house_id, each with an is_title integer flag, an image_path, a
     * file_name and an image_id.
     */
    private static final String SQL_CREATE_PUB_HOUSE_UPLOAD = "create table pub_house_upload(_id integer primary key autoincrement,pub_house_id text,is_title integer,image_path text,file_name text,image_id text,param1 text)";
    //子表（pub_house_roomtype）
    private static final String SQL_DROP_PUB_HOUSE_ROOMTYPE = "drop table if exists pub_house_roomtype";
    /**
     * Stores each room type option with an is_selected integer, so the option list and the user's
     * choice live in the same rows.
     */
    private static final String SQL_CREATE_PUB_HOUSE_ROOMTYPE = "create table pub_house_roomtype(_id integer primary key autoincrement,pub_house_id text,roomtype_id text,roomtype_name text,is_selected integer,param1 text)";
    //子表（pub_house_info）
    private static final String SQL_DROP_PUB_HOUSE_INFO = "drop table if exists pub_house_info";
    /**
     * Keeps default, max and min values side by side for persons, rooms, beds and wcs, one row per
     * house.
     */
    private static final String SQL_CREATE_PUB_HOUSE_INFO = "create table pub_house_info(_id integer primary key autoincrement,pub_house_id text,default_persons integer,max_persons integer,min_persons integer,default_rooms integer,max_rooms integer,min_rooms,default_beds integer,max_beds integer,min_beds,default_wcs integer,max_wcs integer,min_wcs integer,param1 text)";
    //子表（pub_house_dev）
    private static final String SQL_DROP_PUB_HOUSE_DEV = "drop table if exists pub_house_dev";
    /**
     * Device rows carry an is_common integer next to the is_selected flag, so both groupings come
     * from the same table.
     */
    private static final String SQL_CREATE_PUB_HOUSE_DEV = "create table pub_house_dev(_id integer primary key autoincrement,pub_house_id text,dev_id text,dev_name text,is_common integer,is_selected integer,img text,param1 text)";
    //子表（pub_checkin&checkin_rule）
    private static final String SQL_CREATE_PUB_CHECKIN = "create table pub_checkin(_id integer primary key autoincrement,pub_house_id text,min_day text,max_day text,checkin text,checkout text,customer_rule text,param1 text)";
    /**
     * Rule rows use the column isChecked rather than is_selected as in the other option tables, so
     * queries must use this exact name.
     */
    private static final String SQL_CREATE_CHECKIN_RULE = "create table checkin_rule(_id integer primary key autoincrement,pub_house_id text,rule_id text,rule_name text,isChecked integer,param1 text)";
    /**
     * These DROP constants come after their CREATE strings; the order in which static strings are
     * declared has no effect.
     */
    private static final String SQL_DROP_PUB_CHECKIN = "drop table if exists pub_checkin";
    private static final String SQL_DROP_CHECKIN_RULE = "drop table if exists checkin_rule";
    //子表（pub_house_spacetype）
    private static final String SQL_DROP_PUB_HOUSE_SPACETYPE = "drop table if exists pub_house_spacetype";
    /**
     * Each space option keeps a title, a secondary title, an icon_res text and an is_selected
     * flag.
     */
    private static final String SQL_CREATE_PUB_HOUSE_SPACETYPE = "create table pub_house_spacetype(_id integer primary key autoincrement,pub_house_id text,space_id text,space_title text,space_sec_title text,is_selected integer,icon_res text,param1 text)";
    //子表（pub_house_des）
    private static final String SQL_DROP_PUB_HOUSE_DES = "drop table if exists pub_house_des";
    /**
     * Each description entry keeps its title and hint text with not_null and is_change integers.
     */
    private static final String SQL_CREATE_PUB_HOUSE_DES = "create table pub_house_des(_id integer primary key autoincrement,pub_house_id text,des_id text,des_title text,des_hint_title text,not_null integer,is_change integer,param1 text)";
    //子表（pub_house_priceset&house_priceset_rule）
    private static final String SQL_DROP_PUB_HOUSE_PRICESET = "drop table if exists pub_house_priceset";
    /**
     * Prices are text, so any arithmetic or ordering must parse them first; e.g. ORDER BY
     * price_day sorts "100" before "90", because '1' is less than '9'.
     */
    private static final String SQL_CREATE_PUB_HOUSE_PRICESET = "create table pub_house_priceset(_id integer primary key autoincrement,pub_house_id text,price_day text,price_sec text,rule_id text,rule_title text,rule_info text,param1 text)";
    private static final String SQL_DROP_HOUSE_PRICESET_RULE = "drop table if exists house_priceset_rule";
    /**
     * Shares the rule_id, rule_title and rule_info columns with pub_house_priceset, keyed by
     * pub_house_id.
     */
    private static final String SQL_CREATE_HOUSE_PRICESET_RULE = "create table house_priceset_rule(_id integer primary key autoincrement,pub_house_id text,rule_id text,rule_title text,rule_info text,param1 text)";
    //子表pub_house_position
    private static final String SQL_DROP_PUB_HOUSE_POSITION = "drop table if exists pub_house_position";
    /**
     * Address parts, lon and lat are all text, so coordinates come back as strings.
     */
    private static final String SQL_CREATE_PUB_HOUSE_POSITION = "create table pub_house_position(_id integer primary key autoincrement,pub_house_id text,nation text,city text,region text,town text,street text,lon text,lat text,image_path text,param1 text)";
    //子表pub_house_date
    private static final String SQL_DROP_PUB_HOUSE_DATE = "drop table if exists pub_house_date";
    /**
     * One row per calendar day: integer year, month and day alongside a date string, with price
     * and type as text; pub_mgn_date and pub_car_date use the same columns under their own id.
     */
    private static final String SQL_CREATE_PUB_HOUSE_DATE = "create table pub_house_date(_id integer primary key autoincrement,pub_house_id text,year integer,month integer,day integer,date text,price text,type text,param1 text)";
    /*发布体验用数据库*/
    private static final String SQL_CREATE_PUB_MGN = "create table pub_mgn(_id integer primary key autoincrement," +
            "pub_mgn_id text," +
            "ser_upload_finished integer," +
            "ser_introduce_finished integer," +  //服务说明是否完成
            "ser_content_finished integer," + //服务内容是否完成
            "ser_type_finished integer," + //服务分类是否完成
            "ser_price_finished integer," + //服务价格是否完成
            "ser_date_finished integer," + //服务时间段是否完成
            "ser_image_finished integer," + //添加图片是否完成
            "ser_video_finished integer," + //添加视频是否完成
            "ser_audio_finished integer," + //添加音频是否完成
            "param1 text)";

    //父表pub_mgn
    private static final String SQL_DROP_PUB_MGN = "drop table if exists pub_mgn";

    //子表（pub_mgn_type）
    private static final String SQL_DROP_PUB_MGN_TYPE = "drop table if exists pub_mgn_type";
    /**
     * Service type options per experience with an is_selected flag, in the same shape as the
     * room-type table.
     */
    private static final String SQL_CREATE_PUB_MGN_TYPE = "create table pub_mgn_type(_id integer primary key autoincrement," +
            "pub_mgn_id text," +
            "service_type_id text," +
            "service_type_name text," +
            "is_selected integer," +
            "param1 text)";

    //子表（pub_mgn_price）
    private static final String SQL_DROP_PUB_MGN_PRICE = "drop table if exists pub_mgn_price";
    /**
     * price_day and the two lost_* descriptions are all text columns.
     */
    private static final String SQL_CREATE_PUB_MGN_PRICE = "create table pub_mgn_price(_id integer primary key autoincrement," +
            "pub_mgn_id text," +
            "price_day text," +
            "lost_contains text," +
            "lost_uncontains text," +
            "param1 text)";

    //子表（pub_mgn_introduce）
    private static final String SQL_DROP_PUB_MGN_INTRODUCE = "drop table if exists pub_mgn_introduce";
    /**
     * Holds every introduction field of an experience as text in a row keyed by pub_mgn_id.
     */
    private static final String SQL_CREATE_PUB_MGN_INTRODUCE = "create table pub_mgn_introduce(_id integer primary key autoincrement," +
            "pub_mgn_id text," +
            "title text," +
            "ser_domain text," +
            "ser_time text," +
            "ser_city text," +
            "ser_persons text," +
            "ser_language text," +
            "ser_notice text," +
            "ser_intro text," +
            "param1 text)";

    //子表（pub_mgn_content）
    private static final String SQL_DROP_PUB_MGN_CONTENT = "drop table if exists pub_mgn_content";
    /**
     * Pairs content text with an image_path and an image_id.
     */
    private static final String SQL_CREATE_PUB_MGN_CONTENT = "create table pub_mgn_content(_id integer primary key autoincrement," +
            "pub_mgn_id text," +
            "content text," +
            "image_path text," +
            "image_id text," +
            "param1 text)";

    //子表（pub_mgn_date）
    private static final String SQL_DROP_PUB_MGN_DATE = "drop table if exists pub_mgn_date";
    private static final String SQL_CREATE_PUB_MGN_DATE = "create table pub_mgn_date(_id integer primary key autoincrement,pub_mgn_id text,year integer,month integer,day integer,date text,price text,type text,param1 text)";

    //子表（pub_mgn_service_intro）
    private static final String SQL_DROP_PUB_MGN_SERVICE_INTRO = "drop table if exists pub_mgn_service_intro";
    /**
     * This table and pub_mgn_service_price have no param1 column, unlike most tables here, so code
     * that copies columns from other tables must skip it.
     */
    private static final String SQL_CREATE_PUB_MGN_SERVICE_INTRO = "create table pub_mgn_service_intro(_id integer primary key autoincrement,pub_mgn_id text,title text,explain text,time text,language text,notice text,person text)";

    //子表（pub_mgn_service_price）
    private static final String SQL_DROP_PUB_MGN_SERVICE_PRICE = "drop table if exists pub_mgn_service_price";
    private static final String SQL_CREATE_PUB_MGN_SERVICE_PRICE = "create table pub_mgn_service_price(_id integer primary key autoincrement,pub_mgn_id text,price text,contain text,no_contain text)";

    /**
     * 发布专车
     */
    //父表pub_car_base
    private final static String SQL_DROP_PUB_CAR_BASE = "drop table if exists pub_car_base";
    /**
     * Mirrors pub_base for cars, but its spare column is named param, not param1.
     */
    private final static String SQL_CREATE_PUB_CAR_BASE = "create table pub_car_base"
            + "(_id integer primary key autoincrement,"
            + "pub_car_id integer," // 对应的子表ID
            + "pub_type_id text," //信息类型ID
            + "flag integer,"//发布是否完成
            + "param text)";
    //子表pub_car_add_service
    private static final String SQL_DROP_PUB_CAR_ADD_SERVICE = "drop table if exists pub_car_add_service";
    /**
     * This table and the next two share one layout of title and content id/name pairs with an
     * is_select flag, keyed by an integer pub_car_add_id.
     */
    private static final String SQL_CREATE_PUB_CAR_ADD_SERVICE = "create table pub_car_add_service(_id integer primary key autoincrement,pub_car_add_id integer,title_id text,title_name text,content_id text,content_name text,is_select integer)";
    private static final String SQL_DROP_PUB_CAR_ADD_SERVICE1 = "drop table if exists pub_car_add_service1";
    private static final String SQL_CREATE_PUB_CAR_ADD_SERVICE1 = "create table pub_car_add_service1(_id integer primary key autoincrement,pub_car_add_id integer,title_id text,title_name text,content_id text,content_name text,is_select integer)";
    private static final String SQL_DROP_PUB_CAR_ADD_SERVICE2 = "drop table if exists pub_car_add_service2";
    private static final String SQL_CREATE_PUB_CAR_ADD_SERVICE2 = "create table pub_car_add_service2(_id integer primary key autoincrement,pub_car_add_id integer,title_id text,title_name text,content_id text,content_name text,is_select integer)";
    private static final String SQL_DROP_PUB_CAR_ADD_SERVICE3 = "drop table if exists pub_car_add_service3";
    /**
     * The third numbered table keeps only free content text per pub_car_add_id.
     */
    private static final String SQL_CREATE_PUB_CAR_ADD_SERVICE3 = "create table pub_car_add_service3(_id integer primary key autoincrement,pub_car_add_id integer,content text)";


    //子表pub_car_house
    private static final String SQL_DROP_PUB_CAR_HOUSE = "drop table if exists pub_car_house";
    /**
     * Progress flags for a car draft, one integer per editing step, following the pub_house
     * pattern.
     */
    private static final String SQL_CREATE_PUB_CAR_HOUSE = "create table pub_car_house(_id integer primary key autoincrement,pub_car_id text,is_upload_finished integer,is_car_message integer," +
            "is_car_service integer,is_car_add_service integer,is_car_data integer)";

    //子表car_message
    private static final String SQL_DROP_CAR_MESSAGE = "drop table if exists car_message";
    /**
     * car_front, car_homeage and car_secondsheets each have a matching *_path column, so each of
     * those three images has two stored values.
     */
    private static final String SQL_CREATE_CAR_MESSAGE = "create table car_message(_id integer primary key autoincrement,pub_car_id text,city text,car_type text,car_type1 text," +
            "car_brand text,car_model text,car_number text,car_mileage text,car_age text,car_front text,car_homeage text,car_secondsheets text," +
            "car_front_path text,car_homeage_path text,car_secondsheets_path text,driver_age text,driver_introduce text)";
    //子表service_message
    private static final String SQL_DROP_SERVICE_MESSAGE = "drop table if exists service_message";
    /**
     * SQLite treats column names case-insensitively, so Service_mileage can also be queried as
     * service_mileage.
     */
    private static final String SQL_CREATE_SERVICE_MESSAGE = "create table service_message(_id integer primary key autoincrement,pub_car_id text,service_content text," +
            "day_price text,invoice text,service_time text,Service_mileage text,overtime_content text,price_contain text,price_no_contain text,person_number text,luggage_number text)";
    //子表（pub_car_date）
    private static final String SQL_DROP_PUB_CAR_DATE = "drop table if exists pub_car_date";
    private static final String SQL_CREATE_PUB_CAR_DATE = "create table pub_car_date(_id integer primary key autoincrement,pub_car_id text,year integer,month integer,day integer,date text,price text,type text,param1 text)";

    //子表hose_car_add_service
    private static final String SQL_DROP_HOSE_CAR_ADD_SERVICE = "drop table if exists hose_car_add_service";
    /**
     * Stores title_id and content_id pairs under an integer pub_car_hose_id.
     */
    private static final String SQL_CREATE_HOSE_CAR_ADD_SERVICE = "create table hose_car_add_service(_id integer primary key autoincrement,pub_car_hose_id integer,title_id text,content_id text)";
    /*--------------------------------发布一堆数据库-------------------------------*/
    private final static String SQL_DROP_TRIP_MGN_IMAGE = "drop table if exists trip_mgn_image";
    /**
     * Each image keeps two URLs and two server ids plus is_local_url, is_upload and is_first_image
     * flags; int and integer give the same column affinity in SQLite.
     */
    private final static String SQL_CREATE_TRIP_MGN_IMAGE = "create table trip_mgn_image(" +
            "_id integer primary key autoincrement,"
            + "pub_mgn_id text,"  //对应发布体验父表ID
            + "image_url text,"   //存放图片URL
            + "image_source_url text,"   //图片URL
            + "is_local_url integer,"     //是否本地URL
            + "is_upload integer,"     //是否上传
            + "is_first_image int,"   //是否首图
            + "image_id text,"     //图片ID（图片服务器）
            + "image_source_id text,"     //图片ID（图片服务器）
            + "param1 text)";  //可选

    private final static String SQL_DROP_TRIP_MGN_AUDIO = "drop table if exists trip_mgn_audio";
    /**
     * Audio rows follow the image layout without the first-image flag and the second id.
     */
    private final static String SQL_CREATE_TRIP_MGN_AUDIO = "create table trip_mgn_audio(" +
            "_id integer primary key autoincrement,"
            + "pub_mgn_id text,"  //对应发布体验父表ID
            + "audio_url text,"   //存放录音URL
            + "audio_source_url text,"   //录音URL
            + "is_local_url integer,"     //是否本地URL
            + "is_upload integer,"     //是否上传
            + "audio_id text,"     //录音ID
            + "param1 text)";  //可选

    private final static String SQL_DROP_TRIP_MGN_VIDEO = "drop table if exists trip_mgn_video";
    private final static String SQL_CREATE_TRIP_MGN_VIDEO = "create table trip_mgn_video(_id integer primary key autoincrement,pub_mgn_id text,video_url text," +
            "video_source_url text,is_local_url text,is_upload integer,video_id text,param1 text)";

    private final static String SQL_DROP_TRIP_MGN_SERVICE_TYPE = "drop table if exists trip_mgn_service_type";
    /**
     * Stores key and value lists as JSON text rather than as rows, so reading them needs JSON
     * parsing of key_json, value_json or key_value_json.
     */
    private final static String SQL_CREATE_TRIP_MGN_SERVICE_TYPE = "create table trip_mgn_service_type("
            + "_id integer primary key autoincrement," //数据库自定义ID
            + "pub_mgn_id text," //对应发布体验父表ID
            + "key_value_json text,"
            + "key_json text," //keyList
            + "value_json text," //valuesList
            + "param1 text)";
}
