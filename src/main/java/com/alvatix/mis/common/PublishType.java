package com.alvatix.mis.common;

/**
 * Values run from 0 for production to 2 for test.
 */
public interface PublishType {
    /** current version publish type product environment  */
    int FORMAL = 0;
    /** current version publish type pre environment  */
    int PRE_PRODUCTION = 1;
    /** current version publish type test environment  */
    int TEST = 2;


}
