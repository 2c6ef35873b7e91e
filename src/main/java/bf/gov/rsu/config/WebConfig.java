/*
 * Maps URLs under /uploads/ to the storage location given by UploadStoragePaths, so stored files
 * are served directly; SecurityConfig lets these requests through without login.
 */
package bf.gov.rsu.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler("/uploads/**").addResourceLocations(UploadStoragePaths.resourceLocation());
    }
}
