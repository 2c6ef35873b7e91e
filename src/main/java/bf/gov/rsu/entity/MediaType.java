/*
 * Lists the three kinds of media an item can be.
 */
package bf.gov.rsu.entity;

public enum MediaType {
    IMAGE, VIDEO, AUDIO
}
