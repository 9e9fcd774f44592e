// Stand-in for the platform: the hrdbs business exception (unchecked).
package kd.hdtc.hrdbs.common.exception;

import kd.bos.exception.KDException;

public class HDTCBizException extends KDException {

    private static final long serialVersionUID = 1L;

    public HDTCBizException(String message) {
        super(message);
    }
}
