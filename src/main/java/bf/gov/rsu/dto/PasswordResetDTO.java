/*
 * Immutable pair returned from a password reset: the temporary password and its message.
 */
package bf.gov.rsu.dto;

public record PasswordResetDTO(String temporaryPassword, String message) {}
