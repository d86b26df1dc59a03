package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Who did the work of a document: type 1 = contractor (organization and its representative),
 * any other type = employee (worker).
 */
public class ExpeditionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private int type = 2;
    private OrganizationVO organization = new OrganizationVO();
    private WorkerVO worker = new WorkerVO();

    public ExpeditionVO() {
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OrganizationVO getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationVO organization) {
        this.organization = organization;
    }

    public WorkerVO getWorker() {
        return worker;
    }

    public void setWorker(WorkerVO worker) {
        this.worker = worker;
    }

    /**
     * Text of the column 'Подрядчик/Сотрудник': the organization and its representative, or the
     * employee.
     */
    public String toString() {
        if (type == 1) {
            String name = organization.getName() == null ? "" : organization.getName();
            String fio = organization.getRepresentfio();
            return (fio == null || fio.length() == 0) ? name : name + " (" + fio + ")";
        }
        return worker.getName() == null ? "" : worker.getName();
    }
}
