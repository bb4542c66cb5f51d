/*
 * Starts the organization service as a Spring Boot application that scans every package under
 * cn.lansatec for components, JPA repositories and entities. It also registers the aspect that
 * runs methods annotated with HystrixCommand, setting default command properties in the shared
 * Archaius configuration before creating that aspect.
 */
package cn.lansatec.web.organization;

import com.netflix.config.ConfigurationManager;
import com.netflix.hystrix.contrib.javanica.aop.aspectj.HystrixCommandAspect;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * 组织机构服务启动类
 */
@SpringBootApplication(scanBasePackages = "cn.lansatec")
@EnableJpaRepositories("cn.lansatec")
@EntityScan("cn.lansatec")
public class OrganizationApplication {

    public static void main(String[] args) {
        SpringApplication.run(OrganizationApplication.class, args);
    }

    /**
     * 注册 @HystrixCommand 切面：信号量隔离（处理方法在调用线程上读取请求），超时可容纳文件上传
     */
    @Bean
    public HystrixCommandAspect hystrixCommandAspect() {
        // Both settings go to the global configuration under the default command key, so every
        // command without its own settings uses them; the timeout of 60000 ms is 60 seconds.
        ConfigurationManager.getConfigInstance()
                .setProperty("hystrix.command.default.execution.isolation.strategy", "SEMAPHORE");
        ConfigurationManager.getConfigInstance()
                .setProperty("hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds", 60000);
        return new HystrixCommandAspect();
    }
}
