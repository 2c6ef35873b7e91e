/*
 * Carries an attachment's id, public URL and file name between the API and its callers.
 */
package bf.gov.rsu.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ArticleAttachmentDTO {
    private Long id;
    private String fileUrl;
    private String fileName;
}
