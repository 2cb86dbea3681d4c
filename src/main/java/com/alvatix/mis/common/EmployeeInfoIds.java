package com.alvatix.mis.common;

/**
 * Ids run without gaps from 0x00 to 0x12, giving 19 fields in all.
 */
public interface EmployeeInfoIds {
    /** 所属单位 */
    int ORGANIZATION = 0x00;

    /** 所属部门 */
    int DEPARTMENT = 0x01;

    /** 所属岗位 */
    int POST = 0x02;

    /** 姓名 */
    int EMPLOYEE_NAME = 0x03;

    /** 身份证 */
    int ID_NUMBER = 0x04;

    /** 电话 */
    int PHONE_NUMBER = 0x05;

    /** 出生日期 */
    int BIRTH_DATE = 0x06;

    /** 入职日期 */
    int ENTRY_TIME = 0x07;

    /** 性别 */
    int SEX = 0x08;

    /** 员工类型 */
    int EMPLOYEE_TYPE = 0x09;

    /** 邮箱 */
    int EMAIL = 0x0A;

    /** 婚姻状况 */
    int MARITAL_STATUS = 0x0B;

    /** 民族 */
    int NATION = 0x0C;

    /** 账户类型 */
    int ACCOUNT_TYPE = 0x0D;

    /** 户籍所在地 */
    int DOMICILE_PLACE = 0x0E;

    /** 寄送地址 */
    int POSTAL_ADDRESS = 0x0F;

    /** 子女证明 */
    int CHILD_CERTIFICATE = 0x10;

    /** 电子签名 */
    int ELECTRONIC_SIGNATURE = 0x11;

    /**
     * PHOTO is 0x12, the last id, 18 in decimal.
     */
    int PHOTO = 0x12;

}
