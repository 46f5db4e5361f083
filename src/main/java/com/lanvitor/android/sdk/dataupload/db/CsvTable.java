/*
 * Plain entity for one queued row of CSV_TABLE, mapped field by field by CsvTableDao. The id stays
 * null until the DAO inserts the row and then holds the row key.
 */
package com.lanvitor.android.sdk.dataupload.db;

/**
 * 待上传的一行数据：所属采集插件的编码、加入时间、CSV 表头行与数据行
 */
public class CsvTable {
    private Long id;
    private String code;
    private long addTime;
    private String csvFields;
    private String csvValues;

    public CsvTable() {
    }

    public CsvTable(Long id, String code, long addTime, String csvFields, String csvValues) {
        this.id = id;
        this.code = code;
        this.addTime = addTime;
        this.csvFields = csvFields;
        this.csvValues = csvValues;
    }

    /**
     * Overwrites every field in place, so the DAO can refill an existing instance from a freshly
     * read one.
     */
    void copyFrom(CsvTable other) {
        id = other.id;
        code = other.code;
        addTime = other.addTime;
        csvFields = other.csvFields;
        csvValues = other.csvValues;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getCsvFields() {
        return csvFields;
    }

    public String getCsvValues() {
        return csvValues;
    }
}
