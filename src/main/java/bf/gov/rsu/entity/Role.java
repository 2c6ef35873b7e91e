/*
 * Account roles; Spring Security sees each as ROLE_ plus its name.
 */
package bf.gov.rsu.entity;

public enum Role {
    ADMIN, SUPER_ADMIN
}
