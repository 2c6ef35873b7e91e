/*
 * Unchecked error that GlobalExceptionHandler turns into an HTTP 400 response.
 */
package bf.gov.rsu.exception;

public class BadRequestException extends RuntimeException {
    public BadRequestException(String message) {
        super(message);
    }
}
