package com.jalbemex.frm.engine;

import com.jalbemex.frm.bean.Product;

import java.util.List;

/**
 * Product storage; getProductByPage takes a zero-based page index, so page 0 is the first pageSize
 * rows.
 */
public interface ProductEngine {
	
	public void saveProductById(Product product);

	/**
	 * save product lists
	 */
	void saveProductByList(List<Product> product);
	/**
	 * get product lists
	 */
	List<Product> getProductByList(String path);
	/**
	 * get product lists
	 */
	List<Product> getProductByPage(String path,  int pageIndex,
			int pageSize);
	/**
	 * get product by id
	 */
	Product getProductById(String path);

}
