package com.lanlador.user.dao;

/**
 * The data of the SMS code answer (VerificationCodeBean); callers read only its result code.
 */
public class VerificationCodeData {
}
