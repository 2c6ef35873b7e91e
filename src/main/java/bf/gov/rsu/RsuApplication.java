/*
 * Starts the Spring Boot application, scanning components from this package, and turns on
 * asynchronous execution for @Async methods.
 */
package bf.gov.rsu;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableAsync;

@SpringBootApplication
@EnableAsync
public class RsuApplication {
	public static void main(String[] args) {
		SpringApplication.run(RsuApplication.class, args);
	}
}
