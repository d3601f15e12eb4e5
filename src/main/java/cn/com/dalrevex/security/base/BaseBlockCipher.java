/*
 * Subclass of AbstractCipherBase holding only an empty private nested interface.
 */
package cn.com.dalrevex.security.base;

public class BaseBlockCipher extends AbstractCipherBase{
    
	private interface GenericBlockCipher{};
}
