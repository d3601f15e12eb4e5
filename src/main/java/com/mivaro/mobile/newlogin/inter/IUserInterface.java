package com.mivaro.mobile.newlogin.inter;

/**
 * 用户中心服务提供<br>
 */
public interface IUserInterface extends IBaseServiceInterface {
}
