package com.mivaro.fpinterface.msa;

/**
 * The MSA device ids handed to the native id code.
 */
public class MsaInfo {
}
