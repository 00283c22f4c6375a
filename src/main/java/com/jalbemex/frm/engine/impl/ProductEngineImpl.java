/*
 * Saves and reads Product rows through the inherited db handle, with single and bulk saves, a
 * paged read and a key lookup. Database errors are printed and swallowed, so failed reads come
 * back as null.
 */
package com.jalbemex.frm.engine.impl;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.jalbemex.frm.base.BaseEngine;
import com.jalbemex.frm.bean.Product;
import com.jalbemex.frm.engine.ProductEngine;

import java.util.List;

public class ProductEngineImpl extends BaseEngine implements ProductEngine {
	@Override
	public void saveProductById(Product product) {
		try {
			db.save(product);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * save product lists
	 */
	@Override
	public void saveProductByList(List<Product> product) {
		try {
			db.saveAll(product);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * get product lists
	 */
	@Override
	public List<Product> getProductByList(String path) {
		return null;
	}

	/**
	 * get product lists
	 */
	@Override
	public List<Product> getProductByPage(String path,
			int pageIndex, int pageSize) {
		List<Product> products = null;
		try {
			// pageIndex is zero-based: pageIndex 2 with pageSize 10 skips 20 rows and returns rows
			// 21 to 30.
			products = db.findAll(Selector.from(Product.class)
					.limit(pageSize).offset(pageIndex * pageSize));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return products;
	}

	/**
	 * get product by id
	 */
	@Override
	public Product getProductById(String path) {
		Product proModle = null;
		try {
			// The path argument is used as the primary-key value for the lookup.
			proModle = db.findById(Product.class, path);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return proModle;
	}
}
