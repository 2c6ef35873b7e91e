/*
 * Tests the department contact endpoints as admin: creation with an optional photo, public listing
 * ordered by display order, updates that keep the photo and inactive contacts leaving the public
 * list. It also checks deletion and the type and size limits on photos.
 */
package bf.gov.rsu.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

class DepartmentContactControllerTest extends ApiTest {

    private static final String API = "/api/v1/department-contacts";

    @Test
    void createdContactsAreListedInOrderWithTheirPhoto() throws Exception {
        MockMultipartFile photo = png("photo");
        // A new contact is active by default, and updatedBy takes the admin's username.
        String url = read(create("{\"department\":\"Direction de la collecte\",\"name\":\"Aminata Sawadogo\",\"displayOrder\":2}", photo)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.active").value(true))
                .andExpect(jsonPath("$.updatedBy").value("admin")), "$.photoUrl");
        create("{\"department\":\"Direction informatique\",\"name\":\"Paul Zongo\",\"displayOrder\":1}", null);
        // The photo URL serves back exactly the uploaded bytes.
        mvc.perform(get(url)).andExpect(status().isOk()).andExpect(content().bytes(photo.getBytes()));
        // Paul Zongo has display order 1 and comes first, even though he was created second.
        mvc.perform(get(API + "/public"))
                .andExpect(jsonPath("$[*].name", Matchers.contains("Paul Zongo", "Aminata Sawadogo")));
        // A missing name gives 400.
        create("{\"department\":\"Direction informatique\"}", null).andExpect(status().isBadRequest());
        // Unlike COS session images, an image/png part named ".txt" is accepted here, and the
        // stored URL ends in ".jpg" whatever name was uploaded.
        create("{\"department\":\"Communication\",\"name\":\"Awa Traoré\"}",
                new MockMultipartFile("photo", "portrait.txt", "image/png", photo.getBytes()))
                .andExpect(jsonPath("$.photoUrl", Matchers.endsWith(".jpg")));
    }

    @Test
    void updateKeepsThePhotoAndAnInactiveContactLeavesThePublicList() throws Exception {
        Integer id = read(create("{\"department\":\"Communication\",\"name\":\"Awa Traoré\"}", png("photo")), "$.id");
        String url = read(mvc.perform(get(API).with(admin())), "$[0].photoUrl");
        // An update without a photo part keeps the current photo URL.
        mvc.perform(multipart(HttpMethod.PUT, API + "/" + id)
                        .file(json("contact", "{\"department\":\"Communication\",\"name\":\"Awa Traoré\",\"active\":false}"))
                        .with(admin()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.photoUrl").value(url));
        // An inactive contact is dropped from the public list but still shown to admins with
        // active false.
        mvc.perform(get(API + "/public")).andExpect(jsonPath("$").isEmpty());
        mvc.perform(get(API).with(admin())).andExpect(jsonPath("$[0].active").value(false));
    }

    @Test
    void deleteRemovesTheContact() throws Exception {
        Integer id = read(create("{\"department\":\"Communication\",\"name\":\"Awa Traoré\"}", null), "$.id");
        mvc.perform(delete(API + "/" + id).with(admin())).andExpect(status().isNoContent());
        // The second delete gets 404, and the admin list is then empty.
        mvc.perform(delete(API + "/" + id).with(admin())).andExpect(status().isNotFound());
        mvc.perform(get(API).with(admin())).andExpect(jsonPath("$").isEmpty());
    }

    @Test
    void photoMustBeASmallImage() throws Exception {
        String contact = "{\"department\":\"Communication\",\"name\":\"Awa Traoré\"}";
        // A non-image type is refused before the size is looked at.
        create(contact, new MockMultipartFile("photo", "cv.pdf", "application/pdf", new byte[10]))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Le fichier doit être une image"));
        // The body is one byte above 5 × 1024 × 1024 = 5,242,880 bytes, just past the limit.
        create(contact, new MockMultipartFile("photo", "grande.jpg", "image/jpeg", new byte[5 * 1024 * 1024 + 1]))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("La photo ne doit pas dépasser 5 Mo"));
    }

    private ResultActions create(String contact, MockMultipartFile photo) throws Exception {
        var request = multipart(API).file(json("contact", contact));
        // With a null photo, only the JSON "contact" part is sent.
        return mvc.perform((photo == null ? request : request.file(photo)).with(admin()));
    }
}
