/*
 * Not-found error whose message names resource, field and value; ("Contact", "id", 5) gives
 * "Contact introuvable (id : 5)".
 */
package bf.gov.rsu.exception;

public class ResourceNotFoundException extends RuntimeException {
    public ResourceNotFoundException(String resource, String field, Object value) {
        super(String.format("%s introuvable (%s : %s)", resource, field, value));
    }
}
